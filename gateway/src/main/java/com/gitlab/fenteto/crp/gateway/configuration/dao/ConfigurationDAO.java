/*
 * Spring Data repository for configuration entries keyed by Long ids, with lookups whose queries
 * are derived from the method names.
 */
package com.gitlab.fenteto.crp.gateway.configuration.dao;

import com.gitlab.fenteto.crp.gateway.configuration.entity.Configuration;

import java.util.List;

import org.springframework.data.repository.CrudRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface ConfigurationDAO extends CrudRepository<Configuration, Long> {
    List<Configuration> findByCategory(Integer category);

    /**
     * Returns a single entity, or null when no row has this key.
     */
    Configuration findByPropKey(String key);
}
