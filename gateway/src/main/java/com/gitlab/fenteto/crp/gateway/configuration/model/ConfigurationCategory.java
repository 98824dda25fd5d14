package com.gitlab.fenteto.crp.gateway.configuration.model;

import lombok.Data;

/**
 * A category of gateway settings in the API.
 */
@Data
public class ConfigurationCategory {
    private Integer category;
    private String categoryName;
}
