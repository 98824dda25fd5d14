/*
 * Builds the JPA predicate for listing ApprovalRequest rows from a ListApprovalRequestCriteria. It
 * uses the same reset-then-AND approach as the history specification but has fewer filters: there
 * is no original id, status, execution status or approve user. Each criterion that is set adds one
 * condition, and with none set the result stays null.
 */
package com.gitlab.fenteto.crp.gateway.approval.dao.specification;

import com.gitlab.fenteto.crp.gateway.approval.dto.criteria.ListApprovalRequestCriteria;
import com.gitlab.fenteto.crp.gateway.approval.entity.ApprovalRequest;
import com.gitlab.fenteto.crp.gateway.approval.enum_type.ApprovalActionType;
import com.gitlab.fenteto.crp.gateway.dao.specification.BaseJpaSpecification;
import com.gitlab.lormetec.common.date.util.DateUtils;

import java.util.List;

import jakarta.persistence.criteria.CriteriaBuilder;
import jakarta.persistence.criteria.CriteriaQuery;
import jakarta.persistence.criteria.Predicate;
import jakarta.persistence.criteria.Root;

import org.springframework.util.StringUtils;

public class ApprovalRequestSpecification extends BaseJpaSpecification<ApprovalRequest, ListApprovalRequestCriteria> {

    private static final long serialVersionUID = 6341565177324702059L;

    public ApprovalRequestSpecification(ListApprovalRequestCriteria criteria) {
        super(criteria);
    }

    @Override
    public Predicate toPredicate(Root<ApprovalRequest> root, CriteriaQuery<?> query, CriteriaBuilder cb) {
        // Reset on every call so that a reused instance does not keep conditions from an earlier
        // query.
        this.predicate = null;

        if (criteria == null) {
            return null;
        }

        if (criteria.getId() != null) {
            this.and(cb, cb.equal(root.get("id"), criteria.getId()));
        }

        if (StringUtils.hasText(criteria.getApprovalRequestId())) {
            this.and(cb, cb.equal(root.get("requestId"), criteria.getApprovalRequestId()));
        }

        List<ApprovalActionType> requestTypes = criteria.getRequestTypes();
        if (requestTypes != null && !requestTypes.isEmpty()) {
            this.and(cb, root.get("approvalActionType").in(requestTypes));
        }

        List<String> roles = criteria.getRoles();
        // A non-null but empty roles list still applies, leaving only rows whose requiredRole is
        // null.
        if (roles != null) {
            this.and(cb, cb.or(root.get("requiredRole").in(roles), root.get("requiredRole").isNull()));
        }

        if (criteria.getDepartment() != null) {
            // A null department on the row matches any requested department.
            this.and(cb, cb.or(cb.equal(root.get("department"), criteria.getDepartment()), root.get("department").isNull()));
        }

        if (StringUtils.hasText(criteria.getRequestUser())) {
            this.and(cb, cb.equal(root.get("requestUser"), criteria.getRequestUser()));
        }

        if (criteria.getCreateDatetimeFrom() != null) {
            this.and(cb, cb.greaterThanOrEqualTo(root.get("createdTime"), DateUtils.truncateToDate(criteria.getCreateDatetimeFrom())));
        }

        if (criteria.getCreateDatetimeTo() != null) {
            // The end day is inclusive: createdTime must be before the start of the day after To.
            this.and(cb, cb.lessThan(root.get("createdTime"), DateUtils.addDays(DateUtils.truncateToDate(criteria.getCreateDatetimeTo()), 1)));
        }

        return this.predicate;
    }
}
