package com.gitlab.fenteto.crp.gateway.acctmgmt.model;

import com.gitlab.fenteto.crp.gateway.model.GeneralApiResponse;

/**
 * API response carrying one OAuth2 credential.
 */
public class OAuth2CredentialResponse extends GeneralApiResponse<OAuth2Credential> {
}
