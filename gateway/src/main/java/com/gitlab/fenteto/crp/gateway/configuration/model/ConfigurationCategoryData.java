package com.gitlab.fenteto.crp.gateway.configuration.model;

import java.util.ArrayList;

/**
 * The list of setting categories in a response.
 */
public class ConfigurationCategoryData extends ArrayList<ConfigurationCategory> {
    private static final long serialVersionUID = 1L;
}
