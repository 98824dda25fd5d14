package com.gitlab.fenteto.crp.gateway.acctmgmt.model;

import com.gitlab.fenteto.crp.gateway.model.GeneralApiResponse;

/**
 * API response carrying one message signing key.
 */
public class SigningSecretResponse extends GeneralApiResponse<SigningSecret> {
}
