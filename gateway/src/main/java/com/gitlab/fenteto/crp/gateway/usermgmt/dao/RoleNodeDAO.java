/*
 * Spring Data CRUD repository for RoleNode entities with Integer ids, with no custom queries.
 */
package com.gitlab.fenteto.crp.gateway.usermgmt.dao;

import com.gitlab.fenteto.crp.gateway.usermgmt.entity.RoleNode;

import org.springframework.data.repository.CrudRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface RoleNodeDAO extends CrudRepository<RoleNode, Integer> {
}
