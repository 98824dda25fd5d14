package com.gitlab.fenteto.crp.gateway.icl.model;

/**
 * Status of a CRP message as the API shows it; the names are those of CRPMessageStatus.
 */
public enum MessageStatus {
    SUCCESS,
    ERROR,
    RECEIVED,
    ACTION_PENDING,
    REPLIED
}
