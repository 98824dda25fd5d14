/*
 * Mimics the SFTP service on the local file system, treating the remote-directory property as a
 * local folder. getRemotePath resolves every relative path against that folder. Listing walks the
 * folder tree and applies the same submit/new pattern as the SFTP listing. Moves are file renames,
 * reads load the whole file into bytes, and puts refuse to overwrite. Only the directory property
 * is needed for the service to count as configured.
 */
package com.gitlab.fenteto.crp.gateway.sftp.service.impl;

import com.gitlab.fenteto.crp.gateway.service.IConfigurableService;
import com.gitlab.fenteto.crp.gateway.sftp.dto.SftpFileInfo;
import com.gitlab.fenteto.crp.gateway.sftp.dto.SftpMoveFileRequest;
import com.gitlab.fenteto.crp.gateway.sftp.service.ISFTPService;
import com.gitlab.lormetec.common.data.InputStreamUtils;

import jakarta.annotation.PostConstruct;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.DependsOn;
import org.springframework.context.annotation.Primary;
import org.springframework.context.annotation.Profile;
import org.springframework.stereotype.Service;
import org.springframework.util.AntPathMatcher;
import org.springframework.util.StringUtils;

@Service
@DependsOn("crpPropertiesService")
@Profile("local-sftp")
@Primary
@Slf4j
public class LocalSFTPServiceImpl implements ISFTPService, IConfigurableService {
    @Value("${crp.gateway.sftp.conn.remote-directory:}")
    private String sftpRemoteDirectory;

    @PostConstruct
    private void init() {
        if (isConfigured()) {
            log.info("-------SFTP Local------- Local SFTP Service Configured Successfully");
        } else {
            log.info("-------SFTP Local------- Local SFTP Service NOT Configured");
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
        // The path is resolved under the remote directory, so a relative path like A/x.xml is
        // checked as <dir>/A/x.xml.
        return new File(getRemotePath(filePath)).exists();
    }

    /**
     * List file names under submit/new directories
     *
     * @param subDirectory File Directory
     * @return List of file names
     */
    @Override
    public List<String> listRemoteFileNames(String subDirectory) {
        File directory = new File(getRemotePath(subDirectory));
        // The result is null when the directory does not exist; names come back relative to that
        // directory.
        List<String> fileNames = listFiles(directory, true);
        AntPathMatcher matcher = new AntPathMatcher();
        if (fileNames != null && !fileNames.isEmpty()) {
            return fileNames.stream()
                    .filter(fileName -> matcher.match("*/submit/new/*", fileName))
                    .collect(Collectors.toList());
        }
        // Gives null for a missing directory and an empty list for an empty one, without
        // filtering.
        return fileNames;
    }

    /**
     * Collects file names below directory, each prefixed with the subdirectories it sits in, so
     * files A/submit/new/x.xml and b.txt yield A/submit/new/x.xml and b.txt. A plain file yields
     * just its own name, and a missing path yields null.
     */
    private List<String> listFiles(File directory, boolean recursive) {
        if (directory == null || !directory.exists()) {
            return null;
        }
        if (directory.isFile()) {
            return Arrays.asList(directory.getName());
        }
        List<String> results = new ArrayList<>();
        // File.listFiles returns null when the path cannot be listed, which leaves the result
        // empty.
        File[] files = directory.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file != null && file.exists()) {
                    if (file.isDirectory() && recursive) {
                        List<String> subFiles = listFiles(file, recursive);
                        if (subFiles != null && !subFiles.isEmpty()) {
                            for (String subFile : subFiles) {
                                // Prefixes the child's relative names with this directory's name,
                                // using the platform separator, one level per recursion.
                                Path path = Paths.get(file.getName(), subFile);
                                results.add(path.toString());
                            }
                        }
                    }
                    // Directories never add their own name, and when recursive is false they are
                    // skipped entirely.
                    if (file.isFile()) {
                        results.add(file.getName());
                    }
                }
            }
        }
        return results;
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
            // Moves only when the source exists and the target does not, so an existing target is
            // never overwritten; otherwise the method returns false.
            if (isRemoteFileExists(sourceFilePath) && !isRemoteFileExists(targetFilePath)) {
                File target = new File(getRemotePath(targetFilePath));
                // Creates any missing target directories, since renameTo fails when the parent is
                // absent.
                target.getParentFile().mkdirs();
                // renameTo reports failure as false rather than by throwing.
                success = new File(getRemotePath(sourceFilePath)).renameTo(target);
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
        // A blank or missing path gives null rather than an exception.
        if (!isRemoteFileExists(filePath)) {
            return null;
        }
        File file = new File(getRemotePath(filePath));
        try {
            InputStream is = new FileInputStream(file);
            // Reads the whole file into memory through InputStreamUtils.readInputStream.
            return InputStreamUtils.readInputStream(is);
        } catch (IOException e) {
            throw new IllegalStateException("Failed to read InputStream");
        }
    }

    @Override
    public String putRemoteFile(byte[] fileBytes, SftpFileInfo fileInfo) {
        String path = fileInfo.getFilePath();
        File target = new File(getRemotePath(path));
        // Refuses to overwrite, matching FileExistsMode.FAIL on the SFTP put handler.
        if (target.exists()) {
            throw new IllegalStateException("Targeted file exists, failed to put");
        }
        target.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(target)) {
            fos.write(fileBytes);
        } catch (IOException e) {
            throw new IllegalStateException("Failed to write FileOutputStream");
        }
        log.trace("-------SFTP Put------- Success: {}", path);
        // Returns the relative path from fileInfo, not the resolved local path.
        return path;
    }

    /**
     * Blank input maps to the root directory itself; otherwise /data and A/x.xml become
     * /data/A/x.xml.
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
        // Only the directory is required here, because no connection is opened.
        return StringUtils.hasText(sftpRemoteDirectory);
    }
}
