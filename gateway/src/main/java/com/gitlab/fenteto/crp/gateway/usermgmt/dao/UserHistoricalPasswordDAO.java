/*
 * Spring Data CRUD repository for UserHistoricalPassword entities with Long ids, with no custom
 * queries or specification support.
 */
package com.gitlab.fenteto.crp.gateway.usermgmt.dao;

import com.gitlab.fenteto.crp.gateway.usermgmt.entity.UserHistoricalPassword;

import org.springframework.data.repository.CrudRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface UserHistoricalPasswordDAO extends CrudRepository<UserHistoricalPassword, Long> {
}
