package com.gitlab.fenteto.crp.gateway.configuration.model;

import com.gitlab.fenteto.crp.gateway.model.GeneralApiResponse;

/**
 * Response listing gateway settings.
 */
public class ConfigurationResponse extends GeneralApiResponse<ConfigurationData> {
}
