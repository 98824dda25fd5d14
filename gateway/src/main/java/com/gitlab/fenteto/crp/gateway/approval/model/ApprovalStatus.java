/*
 * Gives each approval status the string Jackson uses, with toString as the JSON value and
 * fromValue as the JSON creator.
 */
package com.gitlab.fenteto.crp.gateway.approval.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

/**
 * Status of an approval request in the API, by name.
 */
public enum ApprovalStatus {
    PENDING("PENDING"),
    APPROVED("APPROVED"),
    CANCELLED("CANCELLED"),
    REJECTED("REJECTED");

    private String value;

    ApprovalStatus(String value) {
        this.value = value;
    }

    @Override
    @JsonValue
    public String toString() {
        return String.valueOf(value);
    }

    @JsonCreator
    public static ApprovalStatus fromValue(String text) {
        // The match is exact and case-sensitive, so "pending" or null text matches no constant and
        // yields null rather than an exception.
        for (ApprovalStatus b : ApprovalStatus.values()) {
            if (String.valueOf(b.value).equals(text)) {
                return b;
            }
        }
        return null;
    }
}
