package com.gitlab.fenteto.crp.gateway.sftp.service;

import com.gitlab.fenteto.crp.gateway.service.IConfigurableService;
import com.gitlab.fenteto.crp.gateway.sftp.dto.SftpFileInfo;
import com.gitlab.fenteto.crp.gateway.sftp.dto.SftpMoveFileRequest;

import java.util.List;

/**
 * Interface definition for SFTP Service between CRP system and SFTP server.
 */
public interface ISFTPService extends IConfigurableService {

    /**
     * To check whether a file exists in SFTP server or not
     *
     * @param remoteFilePath
     * @return
     */
    boolean isRemoteFileExists(String remoteFilePath);

    /**
     * Returns names of files which is under provided directory
     *
     * @param remoteDirectory
     * @return
     */
    List<String> listRemoteFileNames(String remoteDirectory);

    /**
     * To move the remote file to another location in SFTP server
     *
     * @param sourceRemoteFilePath
     * @param targetRemoteFilePath
     * @return true if file is moved from source to target remote path successfully or false otherwise
     */
    boolean moveRemoteFile(String sourceRemoteFilePath, String targetRemoteFilePath);

    /**
     * Takes both paths from the request. A CRPSftpMoveFileRequest built without a new upload type
     * cannot produce its target path, because getTargetFilePath throws IllegalStateException. Set
     * the type before passing the request here.
     */
    boolean moveRemoteFile(SftpMoveFileRequest sftpMoveFileRequest);

    /**
     * To put file stream to a remote file
     *
     * @param fileStream
     * @return the saved file path on server side;
     */
    String putRemoteFile(byte[] fileStream, SftpFileInfo sftpFileInfo);

    /**
     * To download file from sFTP server in binary mode
     *
     * @param path a {@link String} object.
     * @return a byte[] object.
     */
    byte[] getRemoteFileStream(String path);
}
