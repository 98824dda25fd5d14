package com.gitlab.fenteto.crp.gateway.acctmgmt.model;

import java.time.Instant;

import lombok.Data;

/**
 * A message signing key as the API shows it: status is the SecretStatus code and the secret comes
 * masked.
 */
@Data
public class SigningSecret {
    private Long id;
    private Integer status;
    private String signingSecret;
    private Instant expirationDateTime;
}
