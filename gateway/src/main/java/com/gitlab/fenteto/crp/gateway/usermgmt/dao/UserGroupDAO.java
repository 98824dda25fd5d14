/*
 * Spring Data repository for UserGroup entities with Long ids, with CRUD, Specification filtering
 * and a lookup by group name.
 */
package com.gitlab.fenteto.crp.gateway.usermgmt.dao;

import com.gitlab.fenteto.crp.gateway.usermgmt.entity.UserGroup;

import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.repository.CrudRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface UserGroupDAO extends CrudRepository<UserGroup, Long>, JpaSpecificationExecutor<UserGroup> {

  /**
   * Derived query that matches name exactly; it returns null when no group is found.
   */
  UserGroup findUserGroupByName(String name);

}
