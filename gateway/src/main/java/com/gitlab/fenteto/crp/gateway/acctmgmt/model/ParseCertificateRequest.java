package com.gitlab.fenteto.crp.gateway.acctmgmt.model;

import jakarta.validation.constraints.NotBlank;

import lombok.Data;

/**
 * Request body carrying an encoded certificate to parse
 */
@Data
public class ParseCertificateRequest {

  /**
   * Rejects null, empty or whitespace-only values once the request is validated.
   */
  @NotBlank(message = "encodedCert cannot be blank")
  private String encodedCert;

}
