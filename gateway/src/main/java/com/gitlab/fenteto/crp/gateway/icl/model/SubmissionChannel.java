package com.gitlab.fenteto.crp.gateway.icl.model;

/**
 * Channel an upload record came through, as the API shows it.
 */
public enum SubmissionChannel {
    API,
    PORTAL,
    FILE_SYSTEM
}
