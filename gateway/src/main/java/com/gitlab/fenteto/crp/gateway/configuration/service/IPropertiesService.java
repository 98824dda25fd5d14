/*
 * Declares a bulk load plus string and Boolean lookups by key, each taking a default.
 */
package com.gitlab.fenteto.crp.gateway.configuration.service;

public interface IPropertiesService {
    void loadAllProperties();

    String getStringProperty(String key, String defaultValue);

    Boolean getBooleanProperty(String key, Boolean defaultValue);
}
