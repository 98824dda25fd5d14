/*
 * Carries one file upload request with its linked messages, action, channel, targeting, approval
 * details, status and resolution. The two derived getters take the file name and format from the
 * CRP message's file record first and otherwise fall back to the temporary file, so either one can
 * supply them.
 */
package com.gitlab.fenteto.crp.gateway.icl.dto;

import com.gitlab.fenteto.crp.gateway.enum_type.ActionChannel;
import com.gitlab.fenteto.crp.gateway.icl.enum_type.MessageStatus;
import com.gitlab.fenteto.crp.gateway.icl.enum_type.UploadActionType;

import lombok.Data;

import java.util.Date;
import java.util.List;

@Data
public class CRPFileUploadRequestDTO {
    private Long id;
    private CRPMessageDTO crpMessage;
    private CRPMessageDTO dcrMessage;
    private UploadActionType actionType;
    private ActionChannel channel;
    private Integer recordCount;
    private List<String> targetedCRAs;
    private String messageRemark;
    private MessageStatus status;
    /**
     * Starts as false rather than null, so a new request counts as unresolved.
     */
    private Boolean resolved = false;
    private String resolvedRemark;
    private String departmentCode;
    private String createdUserName;
    private String approvedUserName;
    private String approvalRequestId;
    private Date creationTime;

    private String errorMessage;
    private CRPTempFileDTO tempFile;

    /**
     * A present file record wins even if its name is null, because the temp file is then never
     * consulted.
     */
    public String getOriginalFileName() {
        if (crpMessage != null && crpMessage.getFileRecord() != null) {
            return crpMessage.getFileRecord().getOriginalFileName();
        }
        if (tempFile != null) {
            return tempFile.getOriginalFileName();
        }
        return null;
    }

    /**
     * This returns the enum constant name. Unlike the name getter, a file record with a null
     * format falls through to the temp file.
     */
    public String getFileFormat() {
        if (crpMessage != null && crpMessage.getFileRecord() != null && crpMessage.getFileRecord().getFileFormat() != null) {
            return crpMessage.getFileRecord().getFileFormat().name();
        }
        if (tempFile != null && tempFile.getFileFormat() != null) {
            return tempFile.getFileFormat().name();
        }
        return null;
    }
}
