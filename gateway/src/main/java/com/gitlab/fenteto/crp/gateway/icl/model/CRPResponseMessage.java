package com.gitlab.fenteto.crp.gateway.icl.model;

import java.util.Date;

import lombok.Data;

/**
 * The response of the CRP to an upload: its message, return code and time.
 */
@Data
public class CRPResponseMessage {
    private String messageId;
    private String returnCode;
    private String returnDescription;
    private Date createDatetime;
}
