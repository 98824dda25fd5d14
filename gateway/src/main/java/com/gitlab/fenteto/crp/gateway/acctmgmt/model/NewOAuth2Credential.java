package com.gitlab.fenteto.crp.gateway.acctmgmt.model;

import lombok.Data;

/**
 * Request body creating an OAuth2 credential.
 */
@Data
public class NewOAuth2Credential {
    private String clientId;
    private String clientSecret;
    private String scope;
}
