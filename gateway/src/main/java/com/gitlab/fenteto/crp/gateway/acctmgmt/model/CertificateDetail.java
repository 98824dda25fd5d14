package com.gitlab.fenteto.crp.gateway.acctmgmt.model;

import java.time.Instant;

import lombok.Data;

/**
 * A stored or parsed certificate as the API shows it; status is the SecretStatus code.
 */
@Data
public class CertificateDetail {
    private Long id;
    private Integer status;
    private String commonName;
    private String orgName;
    private String issuer;
    private String serialNumber;
    private Instant validFrom;
    private Instant validUntil;
    private CertificateType certType;
    private String encodedCertificate;
}
