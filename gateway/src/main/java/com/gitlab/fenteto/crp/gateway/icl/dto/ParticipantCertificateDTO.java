/*
 * Holds one stored certificate record for a participant, with validity times and a Base64-encoded
 * certificate that can be turned back into an X509Certificate.
 */
package com.gitlab.fenteto.crp.gateway.icl.dto;

import com.gitlab.lormetec.commons.security.certificate.reader.CertificateDetail;
import com.gitlab.lormetec.commons.security.certificate.reader.CertificateReaderException;

import java.security.cert.X509Certificate;
import java.util.Base64;
import java.util.Date;

import org.springframework.util.StringUtils;

import lombok.Data;

@Data
public class ParticipantCertificateDTO {

    private Long id;
    private String participantCode;
    private String certType;
    private String encodedCertificate;
    private Date effectiveStartTime;
    private Date effectiveEndTime;
    private Date lastUpdatedTime;

    public X509Certificate getEncryptionCertificate() throws CertificateReaderException {
        String encodedCertificate = getEncodedCertificate();
        // A null, empty or whitespace-only value gives null instead of an exception.
        if (!StringUtils.hasText(encodedCertificate)) {
            return null;
        }
        // Base64 is decoded first; malformed text makes the JDK decoder throw
        // IllegalArgumentException.
        CertificateDetail certificateDetail = new CertificateDetail(Base64.getDecoder().decode(encodedCertificate));
        return certificateDetail.getCertificate();
    }
}
