package com.gitlab.fenteto.crp.gateway.sftp.dto;

/**
 * Source and target paths describe one move, and both include the file name.
 */
public interface SftpMoveFileRequest {

    /**
     * @return full source file path to sFTP server
     */
    String getSourceFilePath();

    /**
     * @return full target file path to sFTP server
     */
    String getTargetFilePath();
}
