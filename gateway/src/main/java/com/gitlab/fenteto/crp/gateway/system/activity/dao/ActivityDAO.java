/*
 * Spring Data repository for Activity entities keyed by Long, offering basic CRUD plus filtered
 * queries built from JPA Specifications.
 */
package com.gitlab.fenteto.crp.gateway.system.activity.dao;

import com.gitlab.fenteto.crp.gateway.system.activity.entity.Activity;

import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.repository.CrudRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface ActivityDAO extends CrudRepository<Activity, Long>, JpaSpecificationExecutor<Activity> {
}
