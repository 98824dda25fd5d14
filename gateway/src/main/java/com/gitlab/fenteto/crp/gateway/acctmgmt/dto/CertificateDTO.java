/*
 * Holds the details of a certificate secret (subject and organisation names, issuer, serial
 * number, validity window, subtype and encoded certificate) on top of the shared CRPSecretDTO
 * fields.
 */
package com.gitlab.fenteto.crp.gateway.acctmgmt.dto;

import com.gitlab.fenteto.crp.gateway.acctmgmt.enum_type.SecretSubType;

import java.time.Instant;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class CertificateDTO extends CRPSecretDTO {
    private String commonName;
    private String orgName;
    private String issuer;
    private String serialNumber;
    private Instant validFrom;
    private Instant validUntil;
    private SecretSubType certType;
    private String encodedCertificate;
}
