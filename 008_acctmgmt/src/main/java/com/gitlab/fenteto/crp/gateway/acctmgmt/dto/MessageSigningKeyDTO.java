package com.gitlab.fenteto.crp.gateway.acctmgmt.dto;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * DTO for message signing keys.
 */
@EqualsAndHashCode(callSuper = true)
@Data
public class MessageSigningKeyDTO extends CRPSecretDTO {

    /** the message signing key */
    private String signingSecret;

}
