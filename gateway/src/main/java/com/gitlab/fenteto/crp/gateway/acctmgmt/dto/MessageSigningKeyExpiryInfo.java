/*
 * Pairs an expiry status with a date string that is already formatted. The two static factories
 * fix the status, so callers only supply the text.
 */
package com.gitlab.fenteto.crp.gateway.acctmgmt.dto;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.Getter;

@Data
@AllArgsConstructor
public class MessageSigningKeyExpiryInfo {

    private ExpiryStatus status;
    private String formattedExpiryDate;

    public static MessageSigningKeyExpiryInfo expired(String formattedExpiryDate) {
        return new MessageSigningKeyExpiryInfo(ExpiryStatus.EXPIRED, formattedExpiryDate);
    }

    public static MessageSigningKeyExpiryInfo expiring(String formattedExpiryDate) {
        return new MessageSigningKeyExpiryInfo(ExpiryStatus.EXPIRING, formattedExpiryDate);
    }

    /**
     * Each status holds a lowercase text form, read through its generated getter, e.g. EXPIRING
     * gives "expiring".
     */
    @AllArgsConstructor
    @Getter
    public enum ExpiryStatus {
        EXPIRED("expired"),
        EXPIRING("expiring");

        private final String value;
    }
}
