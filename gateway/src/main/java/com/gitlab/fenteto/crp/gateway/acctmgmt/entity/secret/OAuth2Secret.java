package com.gitlab.fenteto.crp.gateway.acctmgmt.entity.secret;

import com.fasterxml.jackson.annotation.JsonInclude;

import lombok.Data;
import lombok.ToString;

/**
 * OAuth2 client credential.
 */
@Data
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class OAuth2Secret {
  private String clientId;
  /**
   * Lombok's toString leaves the client secret out.
   */
  @ToString.Exclude
  private String clientSecret;
  private String scope;
}
