/*
 * Static converters from raw property strings to typed values.
 */
package com.gitlab.fenteto.crp.gateway.configuration.service.utils;

import org.springframework.util.StringUtils;

public class PropertiesUtils {
    private PropertiesUtils() {
    }

    public static String toString(String value) {
        return value;
    }

    public static Boolean toBoolean(String value) {
        // Blank or null input gives null, not false; otherwise only "true", ignoring case, gives
        // true, so "yes" or " true" gives false.
        if (StringUtils.hasText(value)) {
            return Boolean.parseBoolean(value);
        }
        return null;
    }
}
