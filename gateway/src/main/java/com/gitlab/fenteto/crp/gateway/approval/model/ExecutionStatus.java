/*
 * Gives the two outcomes of running an approved request their JSON string form, written through
 * toString and read back through fromValue.
 */
package com.gitlab.fenteto.crp.gateway.approval.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

/**
 * Outcome of running an approved request in the API, by name.
 */
public enum ExecutionStatus {
    FAILED("FAILED"),
    SUCCESS("SUCCESS");

    private String value;

    ExecutionStatus(String value) {
        this.value = value;
    }

    @Override
    @JsonValue
    public String toString() {
        return String.valueOf(value);
    }

    @JsonCreator
    public static ExecutionStatus fromValue(String text) {
        // Each value is compared case-sensitively; text such as "failed", or null, matches nothing
        // and the method returns null.
        for (ExecutionStatus b : ExecutionStatus.values()) {
            if (String.valueOf(b.value).equals(text)) {
                return b;
            }
        }
        return null;
    }
}
