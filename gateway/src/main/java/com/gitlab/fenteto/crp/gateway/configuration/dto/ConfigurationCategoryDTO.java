package com.gitlab.fenteto.crp.gateway.configuration.dto;

import lombok.Data;

/**
 * A category of gateway settings.
 */
@Data
public class ConfigurationCategoryDTO {
    private Integer category;
    private String displayName;
}
