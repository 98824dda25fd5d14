package com.gitlab.fenteto.crp.gateway.acctmgmt.model;

import com.gitlab.fenteto.crp.gateway.model.GeneralApiResponse;

/**
 * API response carrying the result of a manual decryption.
 */
public class ManualDecryptionResponse extends GeneralApiResponse<ManualDecryptionResult> {
}
