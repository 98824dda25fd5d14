package com.gitlab.fenteto.crp.gateway.icl.model;

import java.util.Date;

import lombok.Data;

/**
 * A reply sent for a DCR: its message, the reply data and the DCR result.
 */
@Data
public class DCRReplyMessage {
    private String messageId;
    private String source;
    private Date createDatetime;
    private String message;
    private String dataMimeType;
    private String dataFileName;
    private String dcrResult;
}
