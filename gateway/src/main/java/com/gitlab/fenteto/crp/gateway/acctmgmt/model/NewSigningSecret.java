package com.gitlab.fenteto.crp.gateway.acctmgmt.model;

import java.time.Instant;

import lombok.Data;

/**
 * Request body creating a message signing key.
 */
@Data
public class NewSigningSecret {
    private String signingSecret;
    private Instant expirationDateTime;
}
