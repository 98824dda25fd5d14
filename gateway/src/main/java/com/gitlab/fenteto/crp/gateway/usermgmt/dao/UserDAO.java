/*
 * Spring Data repository for User entities with Long ids, with CRUD, Specification filtering and a
 * lookup by username.
 */
package com.gitlab.fenteto.crp.gateway.usermgmt.dao;

import com.gitlab.fenteto.crp.gateway.usermgmt.entity.User;

import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.repository.CrudRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface UserDAO extends CrudRepository<User, Long>, JpaSpecificationExecutor<User> {

  /**
   * Derived query that matches username exactly; it returns null when no user matches and throws
   * if more than one row matches.
   */
  User findUserByUsername(String username);

}
