/*
 * Holds a certificate and its private key in encoded form, plus details such as subject, issuer,
 * serial number and validity window. Empty fields are left out of the JSON, and the private key is
 * kept out of toString output.
 */
package com.gitlab.fenteto.crp.gateway.acctmgmt.entity.secret;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.time.Instant;

import lombok.Data;
import lombok.ToString;

/**
 * Certificate secret.
 */
@Data
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class CertificateSecret {
  private String encodedCertificate;
  @ToString.Exclude
  private String encodedPrivateKey;
  private String commonName;
  private String orgName;
  private String issuer;
  private String serialNumber;
  private Instant validFrom;
  private Instant validUntil;
}
