/*
 * Carries one closed approval request to the API as a Lombok data bean; status and executionStatus
 * are the enums of this package, which Jackson writes and reads as their name strings.
 */
package com.gitlab.fenteto.crp.gateway.approval.model;

import java.util.Date;
import java.util.List;

import lombok.Data;

/**
 * Model class about an approval request that was approved, rejected or cancelled.
 */
@Data
public class ApprovalRequestHistory {
    private Long id;
    private Long originalId;
    private String approvalRequestId;
    private String requestType;
    private ApprovalStatus status;
    private String requestUser;
    private Date createDatetime;
    private ExecutionStatus executionStatus;
    private String executionErrorMsg;
    private String approveUser;
    private Date lastUpdateDatetime;
    private List<Object> referenceData;
}
