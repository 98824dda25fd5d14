package com.gitlab.fenteto.crp.gateway.configuration.model;

import java.util.ArrayList;

/**
 * The list of gateway settings in a response.
 */
public class ConfigurationData extends ArrayList<ConfigurationRecord> {
    private static final long serialVersionUID = 1L;
}
