package com.gitlab.fenteto.crp.gateway.icl.model;

import java.util.Date;

import lombok.Data;

/**
 * One row of the CRP system report history.
 */
@Data
public class CRPSystemReportRecord {
    private String messageId;
    private String messageType;
    private String filename;
    private Date createDatetime;
}
