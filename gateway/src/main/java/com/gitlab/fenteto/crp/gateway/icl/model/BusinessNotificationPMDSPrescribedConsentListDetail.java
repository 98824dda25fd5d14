package com.gitlab.fenteto.crp.gateway.icl.model;

import java.util.Date;
import java.util.List;

import lombok.Data;

/**
 * Detail of a PMDS (withdrawal of) prescribed consent list download notification, with its replies.
 */
@Data
public class BusinessNotificationPMDSPrescribedConsentListDetail {
    private String messageId;
    private String messageType;
    private String source;
    private String fileName;
    private Integer fileSize;
    private PMDSPrescribedConsentListFileFormat fileFormat;
    private Date createDatetime;
    private MessageStatus status;
    private List<CRAResponseMessage> repliedMessages;
    private Date lastUpdateDatetime;
}
