/*
 * Adds a message signing secret and its expiry instant to the shared CRPSecretDTO fields,
 * including them in equality.
 */
package com.gitlab.fenteto.crp.gateway.acctmgmt.dto;

import java.time.Instant;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class MessageSigningKeyDTO extends CRPSecretDTO {
    private String signingSecret;
    private Instant expirationDateTime;
}
