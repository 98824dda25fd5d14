/*
 * Builds a JPA criteria predicate for listing user groups from a ListUserGroupCriteria. The only
 * filter is a substring match on the group name, added through the inherited and helper into
 * this.predicate. A blank name adds nothing, and null criteria returns a null predicate, meaning
 * no restriction.
 */
package com.gitlab.fenteto.crp.gateway.usermgmt.dao.specification;

import com.gitlab.fenteto.crp.gateway.dao.specification.BaseJpaSpecification;
import com.gitlab.fenteto.crp.gateway.usermgmt.dto.criteria.ListUserGroupCriteria;
import com.gitlab.fenteto.crp.gateway.usermgmt.entity.UserGroup;

import jakarta.persistence.criteria.CriteriaBuilder;
import jakarta.persistence.criteria.CriteriaQuery;
import jakarta.persistence.criteria.Predicate;
import jakarta.persistence.criteria.Root;

import org.springframework.util.StringUtils;

public class UserGroupSpecification extends BaseJpaSpecification<UserGroup, ListUserGroupCriteria> {

  private static final long serialVersionUID = 3683537326684843059L;

  public UserGroupSpecification(ListUserGroupCriteria criteria) {
    super(criteria);
  }

  @Override
  public Predicate toPredicate(Root<UserGroup> root, CriteriaQuery<?> query, CriteriaBuilder cb) {
    // Reset so that a second call on the same instance, such as the count query of a paged lookup,
    // does not stack conditions onto the previous result.
    this.predicate = null;
    if (this.criteria == null) {
      return null;
    }

    // group name
    if (StringUtils.hasText(this.criteria.getGroupName())) {
      // "ops" becomes "%ops%", so any group whose name contains that text matches.
      and(cb, cb.like(root.get("name"), "%" + this.criteria.getGroupName() + "%"));
    }

    return this.predicate;
  }
}
