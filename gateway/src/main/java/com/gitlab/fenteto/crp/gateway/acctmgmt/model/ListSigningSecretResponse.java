package com.gitlab.fenteto.crp.gateway.acctmgmt.model;

import com.gitlab.fenteto.crp.gateway.model.GeneralApiResponse;

/**
 * API response carrying the listed message signing keys.
 */
public class ListSigningSecretResponse extends GeneralApiResponse<SigningSecretRecord> {
}
