/*
 * Spring Data CRUD repository for Role entities with Integer ids, with no custom queries.
 */
package com.gitlab.fenteto.crp.gateway.usermgmt.dao;

import com.gitlab.fenteto.crp.gateway.usermgmt.entity.Role;

import org.springframework.data.repository.CrudRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface RoleDAO extends CrudRepository<Role, Integer> {
}
