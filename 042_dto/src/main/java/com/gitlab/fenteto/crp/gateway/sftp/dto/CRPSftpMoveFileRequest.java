/*
 * Extends the file description with a second upload type, so that one department and file name can
 * be addressed at a source and a target location. The source path is built from the inherited
 * fields. The target path swaps in newUploadType, and both paths go through the shared
 * constructPath.
 */
package com.gitlab.fenteto.crp.gateway.sftp.dto;

import com.gitlab.fenteto.crp.gateway.sftp.enum_type.CRPSftpUploadType;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
@Data
public class CRPSftpMoveFileRequest extends CRPSftpFileInfo implements SftpMoveFileRequest {

    /**
     * The one- and three-argument constructors leave this null; it must be set, for example
     * through the generated setter, before the target path is requested, or that call throws
     * IllegalStateException.
     */
    private CRPSftpUploadType newUploadType;

    public CRPSftpMoveFileRequest(String sourceFilePath) {
        super(sourceFilePath);
    }

    public CRPSftpMoveFileRequest(String sourceFilePath, CRPSftpUploadType newUploadType) {
        this(sourceFilePath);
        this.newUploadType = newUploadType;
    }

    public CRPSftpMoveFileRequest(String departmentCode, CRPSftpUploadType fromType, String fileName) {
        super(departmentCode, fromType, fileName);
    }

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
        return constructPath(departmentCode, newUploadType, fileName);
    }

    /**
     * Parses the target path back through the string constructor, so that path must pass the
     * constructor's four-segment and type checks.
     */
    public CRPSftpFileInfo getTargetCRPSftpFileInfo() {
        return new CRPSftpFileInfo(getTargetFilePath());
    }
}
