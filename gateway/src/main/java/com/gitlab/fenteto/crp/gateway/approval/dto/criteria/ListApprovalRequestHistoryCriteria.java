/*
 * Carries the filters for listing approval-request history: it adds approval-status,
 * execution-status and approving-user filters to the inherited listing criteria, with Lombok
 * accessors and with equals, hashCode and toString covering superclass fields too.
 */
package com.gitlab.fenteto.crp.gateway.approval.dto.criteria;

import com.gitlab.fenteto.crp.gateway.approval.enum_type.ApprovalStatus;
import com.gitlab.fenteto.crp.gateway.approval.enum_type.ExecutionStatus;

import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@EqualsAndHashCode(callSuper=true)
@ToString(callSuper=true)
public class ListApprovalRequestHistoryCriteria extends ListApprovalRequestCriteria {

    @Getter
    @Setter
    private List<ApprovalStatus>    statuses;

    @Getter
    @Setter
    private List<ExecutionStatus>  executionStatuses;

    @Getter
    @Setter
    private String approveUser;
}
