/*
 * Turns a ListDepartmentCriteria into a JPA criteria predicate for listing departments. Each
 * filter that is present goes through the inherited and helper, which builds up this.predicate.
 * Department code must match exactly and department name is a substring match. Blank filters are
 * skipped, and null criteria gives a null predicate, which Spring Data treats as no restriction.
 */
package com.gitlab.fenteto.crp.gateway.usermgmt.dao.specification;

import com.gitlab.fenteto.crp.gateway.dao.specification.BaseJpaSpecification;
import com.gitlab.fenteto.crp.gateway.usermgmt.dto.criteria.ListDepartmentCriteria;
import com.gitlab.fenteto.crp.gateway.usermgmt.entity.Department;

import jakarta.persistence.criteria.CriteriaBuilder;
import jakarta.persistence.criteria.CriteriaQuery;
import jakarta.persistence.criteria.Predicate;
import jakarta.persistence.criteria.Root;

import org.springframework.util.StringUtils;

public class DepartmentSpecification extends BaseJpaSpecification<Department, ListDepartmentCriteria> {

  private static final long serialVersionUID = 3683537326684843059L;

  public DepartmentSpecification(ListDepartmentCriteria criteria) {
    super(criteria);
  }

  @Override
  public Predicate toPredicate(Root<Department> root, CriteriaQuery<?> query, CriteriaBuilder cb) {
    // Clears the result of any earlier call, because Spring Data can call toPredicate more than
    // once on the same instance, for example for both the page query and its count query.
    this.predicate = null;
    if (this.criteria == null) {
      return null;
    }

    // department code
    if (StringUtils.hasText(this.criteria.getDepartmentCode())) {
      // Exact match, so "HR" will not find "HR01".
      and(cb, cb.equal(root.get("code"), this.criteria.getDepartmentCode()));
    }

    // department name
    if (StringUtils.hasText(this.criteria.getDepartmentName())) {
      // The name is wrapped in wildcards on both sides, so "Sales" becomes "%Sales%" and matches
      // "Field Sales Team".
      and(cb, cb.like(root.get("name"), "%" + this.criteria.getDepartmentName() + "%"));
    }

    return this.predicate;
  }
}
