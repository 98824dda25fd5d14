package com.gitlab.fenteto.crp.gateway.acctmgmt.dto;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * An OAuth2 client credential, with the inherited id and status.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class OAuth2CredentialDTO extends CRPSecretDTO {
    private String clientId;
    private String clientSecret;
    private String scope;
}
