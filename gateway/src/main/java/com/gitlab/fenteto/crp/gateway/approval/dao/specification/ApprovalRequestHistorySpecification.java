/*
 * Turns a ListApprovalRequestHistoryCriteria into one JPA predicate over ApprovalRequestHistory
 * for JpaSpecificationExecutor queries. toPredicate clears the predicate field inherited from
 * BaseJpaSpecification, then passes one condition for each criterion that is set to the inherited
 * and helper. Unset criteria add nothing, so criteria with no fields set leave the predicate null
 * and the query unfiltered.
 */
package com.gitlab.fenteto.crp.gateway.approval.dao.specification;

import com.gitlab.fenteto.crp.gateway.approval.dto.criteria.ListApprovalRequestHistoryCriteria;
import com.gitlab.fenteto.crp.gateway.approval.entity.ApprovalRequestHistory;
import com.gitlab.fenteto.crp.gateway.approval.enum_type.ApprovalActionType;
import com.gitlab.fenteto.crp.gateway.approval.enum_type.ApprovalStatus;
import com.gitlab.fenteto.crp.gateway.approval.enum_type.ExecutionStatus;
import com.gitlab.fenteto.crp.gateway.dao.specification.BaseJpaSpecification;
import com.gitlab.lormetec.common.date.util.DateUtils;

import java.util.List;

import jakarta.persistence.criteria.CriteriaBuilder;
import jakarta.persistence.criteria.CriteriaQuery;
import jakarta.persistence.criteria.Predicate;
import jakarta.persistence.criteria.Root;

import org.springframework.util.StringUtils;

public class ApprovalRequestHistorySpecification extends BaseJpaSpecification<ApprovalRequestHistory, ListApprovalRequestHistoryCriteria> {

    private static final long serialVersionUID = 6341565177324702059L;

    public ApprovalRequestHistorySpecification(ListApprovalRequestHistoryCriteria criteria) {
        super(criteria);
    }

    @Override
    public Predicate toPredicate(Root<ApprovalRequestHistory> root, CriteriaQuery<?> query, CriteriaBuilder cb) {
        // Cleared on every call because the predicate lives in an instance field; without this, a
        // reused specification could carry conditions from an earlier query.
        this.predicate = null;

        if (criteria == null) {
            // Null criteria means no restriction at all.
            return null;
        }

        if (criteria.getId() != null) {
            this.and(cb, cb.equal(root.get("id"), criteria.getId()));
        }

        if (criteria.getOriginalId() != null) {
            this.and(cb, cb.equal(root.get("originalId"), criteria.getOriginalId()));
        }

        if (StringUtils.hasText(criteria.getApprovalRequestId())) {
            this.and(cb, cb.equal(root.get("requestId"), criteria.getApprovalRequestId()));
        }

        List<ApprovalActionType> requestTypes = criteria.getRequestTypes();
        // Null and empty lists are both skipped here, so an empty list of types does not filter
        // anything out.
        if (requestTypes != null && !requestTypes.isEmpty()) {
            this.and(cb, root.get("approvalActionType").in(requestTypes));
        }

        List<String> roles = criteria.getRoles();
        // Unlike the other lists, roles is applied even when empty: an IN over no values matches
        // no role, so only rows whose requiredRole is null remain.
        if (roles != null) {
            // A row with no required role matches whatever roles the caller passes.
            this.and(cb, cb.or(root.get("requiredRole").in(roles), root.get("requiredRole").isNull()));
        }

        if (criteria.getDepartment() != null) {
            // A row with a null department matches any requested department, in the same way as a
            // null requiredRole.
            this.and(cb, cb.or(cb.equal(root.get("department"), criteria.getDepartment()), root.get("department").isNull()));
        }

        List<ApprovalStatus> statuses = criteria.getStatuses();
        if (statuses != null && !statuses.isEmpty()) {
            this.and(cb, root.get("status").in(statuses));
        }

        List<ExecutionStatus> executionStatuses = criteria.getExecutionStatuses();
        if (executionStatuses != null && !executionStatuses.isEmpty()) {
            this.and(cb, root.get("execStatus").in(executionStatuses));
        }

        if (StringUtils.hasText(criteria.getRequestUser())) {
            this.and(cb, cb.equal(root.get("requestUser"), criteria.getRequestUser()));
        }

        if (StringUtils.hasText(criteria.getApproveUser())) {
            this.and(cb, cb.equal(root.get("approveUser"), criteria.getApproveUser()));
        }

        if (criteria.getCreateDatetimeFrom() != null) {
            // The range is day-based: From is truncated to its date and included, so a From of day
            // D at 14:30 keeps rows from the start of D.
            this.and(cb, cb.greaterThanOrEqualTo(root.get("createdTime"), DateUtils.truncateToDate(criteria.getCreateDatetimeFrom())));
        }

        if (criteria.getCreateDatetimeTo() != null) {
            // To is truncated and moved forward one day, then excluded, so a To of day D keeps
            // every row created at any time on D.
            this.and(cb, cb.lessThan(root.get("createdTime"), DateUtils.addDays(DateUtils.truncateToDate(criteria.getCreateDatetimeTo()), 1)));
        }

        return this.predicate;
    }
}
