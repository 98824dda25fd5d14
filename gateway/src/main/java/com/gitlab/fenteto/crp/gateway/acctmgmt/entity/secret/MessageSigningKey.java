/*
 * Holds a signing secret and its expiry time. Empty fields are dropped from the JSON, and the
 * secret is left out of toString output.
 */
package com.gitlab.fenteto.crp.gateway.acctmgmt.entity.secret;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.time.Instant;

import lombok.Data;
import lombok.ToString;

/**
 * Message signing key.
 */
@Data
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class MessageSigningKey {
  @ToString.Exclude
  private String signingSecret;
  private Instant expirationDateTime;
}
