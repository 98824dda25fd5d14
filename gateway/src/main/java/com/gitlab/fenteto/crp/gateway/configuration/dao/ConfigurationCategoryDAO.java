/*
 * Spring Data repository giving basic create, read, update and delete access to configuration
 * categories keyed by Integer ids.
 */
package com.gitlab.fenteto.crp.gateway.configuration.dao;

import com.gitlab.fenteto.crp.gateway.configuration.entity.ConfigurationCategory;

import org.springframework.data.repository.CrudRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface ConfigurationCategoryDAO extends CrudRepository<ConfigurationCategory, Integer> {

}
