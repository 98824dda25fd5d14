/*
 * Immutable licence details; Lombok generates the getters, equals, hashCode, toString and the
 * three-argument constructor.
 */
package com.gitlab.fenteto.crp.gateway.license;

import java.text.MessageFormat;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class LicenseInfo {

    private final String licensedTo;

    private final String participantCode;

    private final Instant licensedUntil;

    public String getLicenseKey() {
        // Only plain spaces are removed; for example, participant P1 and licensee Acme Bank give a
        // key starting P1-AcmeBank-.
        String name = licensedTo.replaceAll(" ", ""); // Remove spaces
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyyMMdd")
                .withZone(ZoneId.systemDefault());
        String until = formatter.format(licensedUntil);
        return MessageFormat.format("{0}-{1}-{2}", this.participantCode, name, until);
    }

    public boolean isValid() {
        // The check is strictly before, so the licence is already invalid at the exact
        // licensedUntil instant.
        return Instant.now().isBefore(licensedUntil);
    }
}
