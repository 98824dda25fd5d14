/*
 * Carries a data correction request reply, adding a result code to the inherited reply fields, and
 * supplies an approval request id for the approval flow.
 */
package com.gitlab.fenteto.crp.gateway.icl.dto;

import com.gitlab.fenteto.crp.gateway.approval.dto.ApprovableRequest;
import com.gitlab.fenteto.crp.gateway.approval.enum_type.ApprovalActionType;
import com.gitlab.fenteto.crp.gateway.icl.message.model.enum_type.ResultCode;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class DCRReplyDetails extends AbstractReplyDetails implements ApprovableRequest {
    private ResultCode resultCode;

    public String getApprovalRequestId() {
        // Joins the reply action code and the inherited message id with an underscore; a null
        // message id gives the literal text null after the underscore.
        return ApprovalActionType.DATA_CORRECTION_REQUEST_REPLY.getCode() + "_" + messageId;
    }
}
