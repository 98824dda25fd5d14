/*
 * Replacement of the maker's lormetec library (com.gitlab.lormetec.commons.security), which no registry serves:
 * only the members the CRP Gateway calls, built on the JDK.
 */
package com.gitlab.lormetec.commons.security.certificate.reader;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Date;

import javax.naming.ldap.LdapName;
import javax.naming.ldap.Rdn;

/**
 * Reads an X.509 certificate (DER or PEM) and gives its names, serial number and validity.
 */
public class CertificateDetail {

    private final X509Certificate certificate;

    public CertificateDetail(byte[] certificate) throws CertificateReaderException {
        try {
            this.certificate = (X509Certificate) CertificateFactory.getInstance("X.509")
                    .generateCertificate(new ByteArrayInputStream(certificate));
        } catch (Exception e) {
            throw new CertificateReaderException("Failed to read the certificate", e);
        }
    }

    public X509Certificate getCertificate() {
        return certificate;
    }

    public String getCommonName() {
        return subjectAttribute("CN");
    }

    public String getOrgName() {
        return subjectAttribute("O");
    }

    public String getIssuer() {
        return certificate.getIssuerX500Principal().getName();
    }

    public String getSerialNumber() {
        return certificate.getSerialNumber().toString(16);
    }

    public Date getValidFrom() {
        return certificate.getNotBefore();
    }

    public Date getValidUntil() {
        return certificate.getNotAfter();
    }

    private String subjectAttribute(String type) {
        try {
            for (Rdn rdn : new LdapName(certificate.getSubjectX500Principal().getName()).getRdns()) {
                if (type.equalsIgnoreCase(rdn.getType())) {
                    return rdn.getValue().toString();
                }
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }
}
