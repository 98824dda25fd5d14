/*
 * Declares checks on whether an action type needs approval or a request exists for an action name,
 * and two methods that create a request from a DTO.
 */
package com.gitlab.fenteto.crp.gateway.approval.service;

import com.gitlab.fenteto.crp.gateway.approval.dto.ApprovalRequestDTO;
import com.gitlab.fenteto.crp.gateway.approval.enum_type.ApprovalActionType;

public interface IApprovalService {
    boolean checkRequiredApproval(ApprovalActionType actionType);

    boolean isApprovalRequestExist(String actionName);

    ApprovalRequestDTO createUploadApprovalRequest(ApprovalRequestDTO request);


    ApprovalRequestDTO createApprovalRequest(ApprovalRequestDTO request);
}
