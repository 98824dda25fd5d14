/*
 * Holds a reply to a PMDS prescribed consent list notification, approvable under a message-based
 * id.
 */
package com.gitlab.fenteto.crp.gateway.icl.dto;

import com.gitlab.fenteto.crp.gateway.approval.dto.ApprovableRequest;
import com.gitlab.fenteto.crp.gateway.approval.enum_type.ApprovalActionType;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * The reply to a PMDS prescribed consent list download notification.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class PMDSPrescribedConsentListReplyDetails extends AbstractReplyDetails implements ApprovableRequest {

    /**
     * The action type code, an underscore, then the inherited message id; a null id yields the
     * text "null".
     */
    public String getApprovalRequestId() {
        return ApprovalActionType.PMDS_PRESCRIBED_CONSENT_LIST_REPLY.getCode() + "_" + messageId;
    }
}
