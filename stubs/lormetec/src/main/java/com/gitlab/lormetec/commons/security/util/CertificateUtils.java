/*
 * Replacement of the maker's lormetec library (com.gitlab.lormetec.commons.security), which no registry serves:
 * only the members the CRP Gateway calls, built on the JDK.
 */
package com.gitlab.lormetec.commons.security.util;

import java.io.InputStream;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;

public class CertificateUtils {

    private CertificateUtils() {
    }

    /**
     * Loads a DER or PEM certificate; the type "X509" is read as "X.509".
     */
    public static Certificate loadCertificate(InputStream is, String type) throws CertificateException {
        if (is == null) {
            throw new CertificateException("No certificate to load");
        }
        return CertificateFactory.getInstance("X509".equalsIgnoreCase(type) ? "X.509" : type).generateCertificate(is);
    }
}
