package com.gitlab.fenteto.crp.gateway.acctmgmt.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;

/**
 * Request body carrying the id of a certificate to act on
 */
@Data
public class CertificateCRPActionRequest {

  /**
   * Boxed Long, so a body without certificateId leaves this null.
   */
  @JsonProperty("certificateId")
  private Long certificateId;

}
