/*
 * Groups the OAuth2, message signing and certificate secrets that the converter stores encrypted
 * as one JSON value, omitting empty parts.
 */
package com.gitlab.fenteto.crp.gateway.acctmgmt.entity.secret;

import com.fasterxml.jackson.annotation.JsonInclude;

import lombok.Data;

/**
 * Secret content.
 */
@Data
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class SecretContent {
  private OAuth2Secret oauth2Secret;
  private MessageSigningKey messageSigningKey;
  private CertificateSecret certificate;
}
