package com.gitlab.fenteto.crp.gateway.sftp.dto;

import com.gitlab.fenteto.crp.gateway.sftp.enum_type.CRPSftpUploadType;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * A setter is generated for newUploadType because it is not final. Equality and toString include
 * the inherited path fields.
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class CRPSftpMoveFileRequest extends CRPSftpFileInfo implements SftpMoveFileRequest {
    private CRPSftpUploadType newUploadType;

    /**
     * Constructor from a source full file path string
     *
     * @param sourceFilePath
     */
    public CRPSftpMoveFileRequest(String sourceFilePath) {
        // newUploadType stays null until it is set, so reading the target path before then throws
        // IllegalStateException.
        super(sourceFilePath);
    }

    /**
     * Constructor from a source full file path string and new destination upload type
     * Note: To move the source file, we need to construct a target file path that shares the same source {departmentCode} and {fileName}
     *
     * @param sourceFilePath
     * @param newUploadType
     */
    public CRPSftpMoveFileRequest(String sourceFilePath, CRPSftpUploadType newUploadType) {
        this(sourceFilePath);
        this.newUploadType = newUploadType;
    }

    /**
     * Constructor from source fields
     *
     * @param departmentCode
     * @param fromType
     * @param fileName
     */
    public CRPSftpMoveFileRequest(String departmentCode, CRPSftpUploadType fromType, String fileName) {
        super(departmentCode, fromType, fileName);
    }

    /**
     * Constructor from source fields and new destination upload type
     * Note: To move the source file, we need to construct a target file path that shares the same source {departmentCode} and {fileName}
     *
     * @param departmentCode
     * @param fromType
     * @param fileName
     * @param toType
     */
    public CRPSftpMoveFileRequest(String departmentCode, CRPSftpUploadType fromType, String fileName, CRPSftpUploadType toType) {
        this(departmentCode, fromType, fileName);
        this.newUploadType = toType;
    }

    @Override
    public String getSourceFilePath() {
        return super.getFilePath();
    }

    @Override
    public String getTargetFilePath() {
        // Keeps the department and file name and changes only the type folder, e.g.
        // dept/submit/new/a.txt becomes dept/submit/completed/a.txt.
        return constructPath(this.departmentCode, this.newUploadType, this.fileName);
    }

    /**
     * @return same as SFTP target file info but convert it to CRPSftpFileInfo instance
     */
    public CRPSftpFileInfo getTargetCRPSftpFileInfo() {
        // Re-parses the target path. A RECEIVED_FILE target has only three segments, so it throws
        // IllegalArgumentException.
        return new CRPSftpFileInfo(this.getTargetFilePath());
    }
}
