package com.gitlab.fenteto.crp.gateway.configuration.model;

import java.util.Date;

import lombok.Data;

/**
 * A gateway setting in the API: listed in responses and sent as a change item. The status is the
 * code of ConfigurationStatus.
 */
@Data
public class ConfigurationRecord {
    private Long id;
    private String key;
    private String value;
    private String displayName;
    private Integer category;
    private Integer status;
    private Date validUntil;
    private String format;
    private String pattern;
    private String hint;
}
