package com.gitlab.fenteto.crp.gateway.acctmgmt.model;

import lombok.Data;

/**
 * Request body updating an OAuth2 credential: only its status, as a SecretStatus code.
 */
@Data
public class UpdateOAuth2CredentialDetail {
    private Integer status;
}
