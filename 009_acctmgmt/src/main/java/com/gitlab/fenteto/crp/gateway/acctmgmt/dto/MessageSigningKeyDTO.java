/*
 * Adds a signing secret to CRPSecretDTO; equality also compares the inherited fields.
 */
package com.gitlab.fenteto.crp.gateway.acctmgmt.dto;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class MessageSigningKeyDTO extends CRPSecretDTO {
    private String signingSecret;
}
