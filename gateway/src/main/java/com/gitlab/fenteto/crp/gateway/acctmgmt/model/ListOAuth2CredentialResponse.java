package com.gitlab.fenteto.crp.gateway.acctmgmt.model;

import com.gitlab.fenteto.crp.gateway.model.GeneralApiResponse;

/**
 * API response carrying the listed OAuth2 credentials.
 */
public class ListOAuth2CredentialResponse extends GeneralApiResponse<OAuth2CredentialRecord> {
}
