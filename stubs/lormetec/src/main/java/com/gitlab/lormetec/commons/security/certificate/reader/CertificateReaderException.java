/*
 * Replacement of the maker's lormetec library (com.gitlab.lormetec.commons.security), which no registry serves:
 * only the members the CRP Gateway calls, built on the JDK.
 */
package com.gitlab.lormetec.commons.security.certificate.reader;

public class CertificateReaderException extends Exception {

    public CertificateReaderException(String message, Throwable cause) {
        super(message, cause);
    }
}
