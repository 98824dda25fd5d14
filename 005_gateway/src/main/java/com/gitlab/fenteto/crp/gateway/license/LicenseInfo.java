/*
 * Holds the license holder, participant code and expiry that the loader builds from a verified
 * certificate, and renders them as a key string; Lombok's @Data supplies the getters and the
 * constructor.
 */
package com.gitlab.fenteto.crp.gateway.license;

import java.text.MessageFormat;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;

import lombok.Data;

/**
 * The license information class for {@link CRPGatewayLicense}
 */
@Data
public class LicenseInfo {

    private final String licensedTo;
    private final String participantCode;
    private final Instant licensedUntil;

    public String getLicenseKey() {
        String name = licensedTo.replaceAll(" ", "");
        // The expiry is formatted in the host's default time zone, so the date part can differ
        // between machines near midnight.
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyyMMdd").withZone(ZoneId.systemDefault());
        String until = formatter.format(licensedUntil);
        // For example, "Foo Bar", "P1" and a local expiry of 2030-01-31 give "P1-FooBar-20300131".
        return MessageFormat.format("{0}-{1}-{2}", participantCode, name, until);
    }
}
