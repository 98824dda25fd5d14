/*
 * Spring Data repository for Department entities with String ids; JpaSpecificationExecutor lets
 * callers filter with a Specification such as DepartmentSpecification.
 */
package com.gitlab.fenteto.crp.gateway.usermgmt.dao;

import com.gitlab.fenteto.crp.gateway.usermgmt.entity.Department;

import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.repository.CrudRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface DepartmentDAO extends CrudRepository<Department, String>, JpaSpecificationExecutor<Department> {

}
