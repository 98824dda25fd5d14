package com.gitlab.fenteto.crp.gateway.icl.model;

/**
 * Kind of a data submission record, as the API shows it.
 */
public enum DataSubmissionType {
    DATA_SUBMISSION,
    DATA_AMENDMENT,
    INITIAL_DATA_LOAD
}
