package com.gitlab.fenteto.crp.gateway.icl.model;

import java.util.Date;

import lombok.Data;

/**
 * A response reminder the CRP sent for a DCR.
 */
@Data
public class DCRReminderMessage {
    private String messageId;
    private Date createDatetime;
}
