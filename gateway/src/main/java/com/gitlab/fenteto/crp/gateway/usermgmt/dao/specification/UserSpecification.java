/*
 * Builds a JPA criteria predicate for listing users from a ListUserCriteria. It can combine four
 * filters through the inherited and helper: a username substring, membership in one group, an
 * exact department code and a set of allowed statuses. Absent or blank filters are skipped, and
 * null criteria returns a null predicate, meaning no restriction.
 */
package com.gitlab.fenteto.crp.gateway.usermgmt.dao.specification;

import com.gitlab.fenteto.crp.gateway.dao.specification.BaseJpaSpecification;
import com.gitlab.fenteto.crp.gateway.usermgmt.dto.criteria.ListUserCriteria;
import com.gitlab.fenteto.crp.gateway.usermgmt.entity.User;

import jakarta.persistence.criteria.CriteriaBuilder;
import jakarta.persistence.criteria.CriteriaQuery;
import jakarta.persistence.criteria.JoinType;
import jakarta.persistence.criteria.Predicate;
import jakarta.persistence.criteria.Root;

import org.springframework.util.StringUtils;

public class UserSpecification extends BaseJpaSpecification<User, ListUserCriteria> {

  private static final long serialVersionUID = -6802414318424334209L;

  public UserSpecification(ListUserCriteria criteria) {
    super(criteria);
  }

  @Override
  public Predicate toPredicate(Root<User> root, CriteriaQuery<?> query, CriteriaBuilder cb) {
    // Clears any earlier result, since Spring Data may call toPredicate again on this instance for
    // the count query.
    this.predicate = null;
    if (this.criteria == null) {
      return null;
    }

    // The username is wrapped in wildcards, so "ann" matches "joanne".
    if (StringUtils.hasText(this.criteria.getUsername())) {
      and(cb,
          cb.like(root.get("username"), "%" + this.criteria.getUsername() + "%"));
    }

    if (this.criteria.getGroupId() != null) {
      // The inner join on the groups association keeps only users who belong to the group with
      // this id; users with no groups drop out.
      and(cb, cb.equal(
          root.join("groups", JoinType.INNER).get("id"),
          this.criteria.getGroupId()));
    }

    if (StringUtils.hasText(this.criteria.getDepartmentCode())) {
      and(cb, cb.equal(root.get("departmentCode"), this.criteria.getDepartmentCode()));
    }

    // A null or empty status list is skipped, so it adds no condition rather than building an
    // empty IN clause.
    if (this.criteria.getStatuses() != null && !this.criteria.getStatuses().isEmpty()) {
      and(cb, root.get("status").in(this.criteria.getStatuses()));
    }

    return this.predicate;
  }
}
