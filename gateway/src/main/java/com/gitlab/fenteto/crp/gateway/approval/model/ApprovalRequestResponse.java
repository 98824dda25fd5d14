package com.gitlab.fenteto.crp.gateway.approval.model;

import com.gitlab.fenteto.crp.gateway.model.GeneralApiResponse;

/**
 * Response listing approval requests.
 */
public class ApprovalRequestResponse extends GeneralApiResponse<ApprovalRequestRecordPage> {
}
