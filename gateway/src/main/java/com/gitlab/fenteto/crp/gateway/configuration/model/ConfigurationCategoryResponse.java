package com.gitlab.fenteto.crp.gateway.configuration.model;

import com.gitlab.fenteto.crp.gateway.model.GeneralApiResponse;

/**
 * Response listing the setting categories.
 */
public class ConfigurationCategoryResponse extends GeneralApiResponse<ConfigurationCategoryData> {
}
