/*
 * Carries one uploaded file with its format, action, record count, attachments and routing details
 * into the approval flow as an ApprovableRequest. The upload type selects the approval action, and
 * that action's code becomes the prefix of a time-based request id.
 */
package com.gitlab.fenteto.crp.gateway.icl.dto;

import com.gitlab.fenteto.crp.gateway.approval.dto.ApprovableRequest;
import com.gitlab.fenteto.crp.gateway.approval.enum_type.ApprovalActionType;
import com.gitlab.fenteto.crp.gateway.icl.enum_type.UploadActionType;
import com.gitlab.fenteto.crp.gateway.icl.message.model.enum_type.FileAction;
import com.gitlab.fenteto.crp.gateway.icl.message.model.enum_type.FileFormat;

import java.util.Date;
import java.util.List;

import lombok.Data;

@Data
public class FileUploadRequestDTO implements ApprovableRequest {

    private byte[] fileRawBytes;
    private String uploadedFileName;
    private FileFormat fileFormat;
    private FileAction fileAction;
    private Integer recordCount;
    private List<byte[]> attachments;
    private UploadActionType type;
    private String departmentCode;
    private String dcrReferenceId;
    private List<String> targetedCRAs;
    private String remark;

    /**
     * Both this method and getApprovalRequestId need type to be one of the six listed values; a
     * null type makes the switch throw NullPointerException, and any other value returns null.
     */
    public ApprovalActionType getApprovalActionType() {
        switch (type) {
            case DATA_CONTRIBUTION:
                return ApprovalActionType.DATA_SUBMISSION_UPLOAD;
            case DATA_AMENDMENT:
                return ApprovalActionType.DATA_AMENDMENT_UPLOAD;
            case INITIAL_DATA_LOAD:
                return ApprovalActionType.INITIAL_DATA_LOAD_UPLOAD;
            case CREDIT_REPORT_ENQUIRY:
                return ApprovalActionType.CREDIT_REPORT_ENQUIRY_UPLOAD;
            case PMDS_DATA_CONTRIBUTION:
                return ApprovalActionType.PMDS_DATA_SUBMISSION_UPLOAD;
            case PMDS_CREDIT_REPORT_ENQUIRY:
                return ApprovalActionType.PMDS_CREDIT_REPORT_ENQUIRY_UPLOAD;
            default:
                return null;
        }
    }

    @Override
    public String getApprovalRequestId() {
        // The id is the action code, an underscore, then the current epoch milliseconds, so
        // repeated calls on the same object usually return different ids.
        return getApprovalActionType().getCode() + "_" + new Date().getTime();
    }
}
