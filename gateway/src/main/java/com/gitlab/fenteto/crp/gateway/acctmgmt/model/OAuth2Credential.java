package com.gitlab.fenteto.crp.gateway.acctmgmt.model;

import lombok.Data;

/**
 * An OAuth2 credential as the API shows it: status is the SecretStatus code and the client secret
 * comes masked.
 */
@Data
public class OAuth2Credential {
    private Long id;
    private Integer status;
    private String clientId;
    private String clientSecret;
    private String scope;
}
