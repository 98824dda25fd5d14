/*
 * Replacement of the maker's lormetec library (com.gitlab.lormetec.commons.security), which no registry serves:
 * only the members the CRP Gateway calls, built on the JDK.
 */
package com.gitlab.lormetec.commons.security.util;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;

public class PrivateKeyUtils {

    private PrivateKeyUtils() {
    }

    /**
     * Loads a PKCS#8 private key, DER or PEM ("-----BEGIN PRIVATE KEY-----").
     */
    public static PrivateKey loadPrivateKey(InputStream is, String algorithm) throws GeneralSecurityException, java.io.IOException {
        byte[] bytes = is.readAllBytes();
        String text = new String(bytes, StandardCharsets.US_ASCII);
        if (text.contains("-----BEGIN")) {
            bytes = Base64.getMimeDecoder().decode(text.replaceAll("-----[A-Z ]+-----", ""));
        }
        return KeyFactory.getInstance(algorithm).generatePrivate(new PKCS8EncodedKeySpec(bytes));
    }
}
