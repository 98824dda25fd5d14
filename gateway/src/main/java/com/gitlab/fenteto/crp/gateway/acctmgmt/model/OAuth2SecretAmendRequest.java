package com.gitlab.fenteto.crp.gateway.acctmgmt.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;

/**
 * Request body carrying a new OAuth2 client secret
 */
@Data
public class OAuth2SecretAmendRequest {

  /**
   * Bound to the JSON key newClientSecret; null when the body omits it.
   */
  @JsonProperty("newClientSecret")
  private String newClientSecret;

}
