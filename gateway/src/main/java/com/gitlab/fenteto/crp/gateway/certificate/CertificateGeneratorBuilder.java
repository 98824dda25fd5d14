package com.gitlab.fenteto.crp.gateway.certificate;

import java.time.Duration;
import java.time.Instant;

/**
 * Builds a CertificateGenerator with the defaults the gateway uses for its self-signed server
 * certificate: a 2048-bit RSA key, SHA256withRSA, owner "CN=localhost", valid for a year from now.
 */
public class CertificateGeneratorBuilder {

    private static final String PRIVATE_KEY_TYPE = "RSA";
    private static final int PRIVATE_KEY_SIZE = 2048;
    private static final String SECURE_RANDOM_ALGORITHM = "SHA1PRNG";
    private static final String SIGNATURE_ALGORITHM = "SHA256withRSA";
    private static final String CERT_OWNER_DN = "CN=localhost";
    private static final Duration VALIDITY = Duration.ofDays(365);

    /**
     * The validity starts at the time of the call.
     */
    public CertificateGenerator build() {
        final Instant validFrom = Instant.now();
        return new CertificateGenerator(PRIVATE_KEY_TYPE, PRIVATE_KEY_SIZE, SECURE_RANDOM_ALGORITHM, SIGNATURE_ALGORITHM,
                CERT_OWNER_DN, validFrom, validFrom.plus(VALIDITY));
    }
}
