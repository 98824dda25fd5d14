package com.gitlab.fenteto.crp.gateway.configuration.dto;

import com.gitlab.fenteto.crp.gateway.configuration.enum_type.ConfigurationStatus;

import java.util.Date;

import lombok.Data;

/**
 * A gateway setting as the services see it, with its value decrypted.
 */
@Data
public class ConfigurationDTO {
    private Long id;
    private String propKey;
    private String val;
    private String displayName;
    private Integer category;
    private ConfigurationStatus status;
    private Date validUntil;
    private boolean encrypted;
    private String format;
    private String pattern;
    private boolean masked;
    private String hint;
}
