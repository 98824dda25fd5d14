/*
 * Implements ISFTPService against a real SFTP server. Existence checks and renames use
 * SftpRemoteFileTemplate directly, while listing, streamed reads and uploads go through
 * SFTPGateway to the handlers in SFTPConfiguration. Callers pass paths relative to the
 * remote-directory property. getRemotePath resolves them for the template and for listing, but
 * getFileStream receives the relative path because its handler prefixes the directory itself. The
 * service counts as configured only when the template bean exists and the directory is set.
 */
package com.gitlab.fenteto.crp.gateway.sftp.service.impl;

import com.gitlab.fenteto.crp.gateway.service.IConfigurableService;
import com.gitlab.fenteto.crp.gateway.sftp.configuration.SFTPGateway;
import com.gitlab.fenteto.crp.gateway.sftp.dto.SftpFileInfo;
import com.gitlab.fenteto.crp.gateway.sftp.dto.SftpMoveFileRequest;
import com.gitlab.fenteto.crp.gateway.sftp.service.ISFTPService;
import com.gitlab.lormetec.common.data.InputStreamUtils;

import jakarta.annotation.PostConstruct;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.DependsOn;
import org.springframework.integration.sftp.session.SftpRemoteFileTemplate;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

@Service
@DependsOn("crpPropertiesService")
@Slf4j
public class SFTPServiceImpl implements ISFTPService, IConfigurableService {
    @Value("${crp.gateway.sftp.conn.remote-directory:}")
    private String sftpRemoteDirectory;
    /**
     * Optional because the template bean is null when the connection properties are incomplete.
     */
    @Autowired(required = false)
    private SftpRemoteFileTemplate sftpRemoteFileTemplate;
    @Autowired
    private SFTPGateway sftpGateway;

    @PostConstruct
    private void init() {
        if (isConfigured()) {
            log.info("-------SFTP------- SFTP Service Configured Successfully");
        } else {
            log.info("-------SFTP------- SFTP Service NOT Configured");
        }
    }

    /**
     * Validate the remote file exists
     *
     * @param filePath File Path
     * @return true as exists
     */
    @Override
    public boolean isRemoteFileExists(String filePath) {
        if (!StringUtils.hasText(filePath)) {
            return false;
        }
        // The template opens a session from the cached factory to check the resolved remote path.
        return sftpRemoteFileTemplate.exists(getRemotePath(filePath));
    }

    /**
     * List file names under submit/new directories
     *
     * @param subDirectory File Directory
     * @return List of file names
     */
    @Override
    public List<String> listRemoteFileNames(String subDirectory) {
        return sftpGateway.listFilenames(getRemotePath(subDirectory));
    }

    /**
     * Wrapper method of moving remote file
     *
     * @param sourceFilePath Source File Path
     * @param targetFilePath Target File Path
     * @return true as success
     */
    @Override
    public boolean moveRemoteFile(String sourceFilePath, String targetFilePath) {
        log.trace("-------SFTP Move------- Source File Path: {}", sourceFilePath);
        log.trace("-------SFTP Move------- Target File Path: {}", targetFilePath);

        boolean success = false;
        try {
            // Renames only when the source exists and the target does not, so no existing file is
            // replaced.
            if (isRemoteFileExists(sourceFilePath) && !isRemoteFileExists(targetFilePath)) {
                sftpRemoteFileTemplate.rename(getRemotePath(sourceFilePath), getRemotePath(targetFilePath));
                // Set only after rename returns, so a failed rename propagates as an exception and
                // the finally block still logs false.
                success = true;
            }
            return success;
        } finally {
            log.trace("-------SFTP Move------- Success: {}", success);
        }
    }

    /**
     * Wrapper method of moving remote file
     *
     * @param moveRequest Move File Request
     * @return true as success
     */
    @Override
    public boolean moveRemoteFile(SftpMoveFileRequest moveRequest) {
        return moveRemoteFile(
                moveRequest.getSourceFilePath(),
                moveRequest.getTargetFilePath()
        );
    }

    /**
     * Retrieves content of remote file
     *
     * @param filePath File Path
     * @return bytes of the file
     */
    @Override
    public byte[] getRemoteFileStream(String filePath) {
        if (!StringUtils.hasText(filePath)) {
            return null;
        }
        if (!isRemoteFileExists(filePath)) {
            return null;
        }
        // Passes the relative path on purpose: the get handler's expression prepends the remote
        // directory, so resolving it here would add the directory twice.
        InputStream is = sftpGateway.getFileStream(filePath);
        try {
            // Reads the whole stream into memory before returning.
            return InputStreamUtils.readInputStream(is);
        } catch (IOException e) {
            throw new IllegalStateException("Failed to read InputStream returned from SFTP Handler");
        }
    }

    @Override
    public String putRemoteFile(byte[] fileBytes, SftpFileInfo fileInfo) {
        // The put handler derives the directory and file name from fileInfo, fails if the file
        // exists, and replies with the remote path.
        String path = sftpGateway.uploadFile(fileBytes, fileInfo);
        log.trace("-------SFTP Put------- Success: {}", path);
        return path;
    }

    /**
     * Blank input resolves to the root directory; otherwise /data and A/x.xml give /data/A/x.xml.
     */
    private String getRemotePath(String relativePath) {
        if (!StringUtils.hasText(relativePath)) {
            return sftpRemoteDirectory;
        }
        Path path = Paths.get(sftpRemoteDirectory, relativePath);
        return path.toString();
    }

    @Override
    public boolean isConfigured() {
        // Both parts are needed: the template to reach the server and the directory to resolve
        // paths.
        return sftpRemoteFileTemplate != null
                && StringUtils.hasText(sftpRemoteDirectory);
    }
}
