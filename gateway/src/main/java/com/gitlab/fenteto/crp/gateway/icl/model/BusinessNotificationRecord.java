/*
 * A Lombok data bean for one business notification history row, with its status held as the
 * API-facing MessageStatus enum.
 */
package com.gitlab.fenteto.crp.gateway.icl.model;

import java.util.Date;

import lombok.Data;

/**
 * One row of the business notification history.
 */
@Data
public class BusinessNotificationRecord {
    private String messageId;
    private String messageType;
    private String source;
    private Date createDatetime;
    private Date lastUpdateDatetime;
    private MessageStatus status;
}
