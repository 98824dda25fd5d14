/*
 * Adds this page's history records to the paging fields inherited from GenericRecordPage; equals
 * and hashCode compare those inherited fields too.
 */
package com.gitlab.fenteto.crp.gateway.approval.model;

import com.gitlab.fenteto.crp.gateway.model.GenericRecordPage;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * One page of approval request histories.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class ApprovalRequestHistoryPage extends GenericRecordPage {
    private List<ApprovalRequestHistory> record;
}
