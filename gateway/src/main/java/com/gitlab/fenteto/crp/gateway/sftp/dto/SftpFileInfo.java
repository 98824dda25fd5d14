package com.gitlab.fenteto.crp.gateway.sftp.dto;

/**
 * In CRPSftpFileInfo, getFilePath is the sub directory joined with the file name.
 */
public interface SftpFileInfo {

    /**
     * @return sub directory for downloading/uploading file on server
     */
    String getSubDirectory();

    /**
     * @return file name
     */
    String getFileName();

    /**
     * File path includes sub directory and file name
     *
     * @return file path
     */
    String getFilePath();
}
