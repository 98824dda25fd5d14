package com.gitlab.fenteto.crp.gateway.icl.model;

/**
 * Status of an upload record as the API shows it; the names are those of
 * icl.enum_type.MessageStatus.
 */
public enum RecordStatus {
    ACTION_REQUIRED,
    CREATED,
    PENDING_APPROVAL,
    QUEUED,
    SUBMITTED,
    PENDING,
    COMPLETED,
    EXPIRED,
    APPROVAL_REJECTED,
    ERROR
}
