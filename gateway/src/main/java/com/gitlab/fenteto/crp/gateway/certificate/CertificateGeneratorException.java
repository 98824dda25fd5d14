/*
 * Checked exception that wraps key and certificate generation failures with their cause.
 */
package com.gitlab.fenteto.crp.gateway.certificate;

public class CertificateGeneratorException extends Exception {
    public CertificateGeneratorException(String msg, Throwable t) {
        super(msg, t);
    }
}
