/*
 * Pairs a list of pending request records with the inherited paging fields; callSuper makes
 * equality compare those inherited fields as well.
 */
package com.gitlab.fenteto.crp.gateway.approval.model;

import com.gitlab.fenteto.crp.gateway.model.GenericRecordPage;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * One page of pending approval requests.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class ApprovalRequestRecordPage extends GenericRecordPage {
    private List<ApprovalRequestRecord> record;
}
