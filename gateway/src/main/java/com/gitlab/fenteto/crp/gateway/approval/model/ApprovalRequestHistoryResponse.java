package com.gitlab.fenteto.crp.gateway.approval.model;

import com.gitlab.fenteto.crp.gateway.model.GeneralApiResponse;

/**
 * Response listing approval request histories.
 */
public class ApprovalRequestHistoryResponse extends GeneralApiResponse<ApprovalRequestHistoryPage> {
}
