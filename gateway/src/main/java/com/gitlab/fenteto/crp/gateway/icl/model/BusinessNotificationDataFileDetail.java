package com.gitlab.fenteto.crp.gateway.icl.model;

import java.util.Date;
import java.util.List;

import lombok.Data;

/**
 * Detail of a data file download notification, with the CRA responses related to it.
 */
@Data
public class BusinessNotificationDataFileDetail {
    private String messageId;
    private String messageType;
    private String source;
    private String filename;
    private String fileVersion;
    private Integer fileSize;
    private FileActionEnum fileAction;
    private String dcrReferenceId;
    private String dcrInitiator;
    private Date createDatetime;
    private MessageStatus status;
    private List<CRAResponseMessage> craResponses;

    /**
     * File action of the notified data file.
     */
    public enum FileActionEnum {
        CREATE, REPLACE, KEY_ROTATION
    }
}
