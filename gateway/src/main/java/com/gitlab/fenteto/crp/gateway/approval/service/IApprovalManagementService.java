/*
 * Declares the operations on approval requests by numeric id (cancel, reject or approve), each of
 * which may fail with a checked ServiceException. It also declares paged listings of requests and
 * of their histories, each filtered by its own criteria object.
 */
package com.gitlab.fenteto.crp.gateway.approval.service;

import com.gitlab.fenteto.crp.gateway.approval.dto.ApprovalRequestDTO;
import com.gitlab.fenteto.crp.gateway.approval.dto.ApprovalRequestHistoryDTO;
import com.gitlab.fenteto.crp.gateway.approval.dto.criteria.ListApprovalRequestCriteria;
import com.gitlab.fenteto.crp.gateway.approval.dto.criteria.ListApprovalRequestHistoryCriteria;
import com.gitlab.fenteto.crp.gateway.dto.PageDTO;
import com.gitlab.fenteto.crp.gateway.exception.ServiceException;

public interface IApprovalManagementService {
    void cancelRequestById(long approvalId) throws ServiceException;
    void rejectRequestById(long approvalRequestId) throws ServiceException;
    void approveRequestById(long approvalRequestId) throws ServiceException;
    /**
     * Unlike the three actions above, the two listings declare no checked exception.
     */
    PageDTO<ApprovalRequestDTO> listApprovalRequests(ListApprovalRequestCriteria listApprovalRequestCriteria);

    PageDTO<ApprovalRequestHistoryDTO> listApprovalRequestHistories(ListApprovalRequestHistoryCriteria listApprovalRequestHistoryCriteria);
}
