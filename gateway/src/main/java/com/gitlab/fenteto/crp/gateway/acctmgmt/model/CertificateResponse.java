package com.gitlab.fenteto.crp.gateway.acctmgmt.model;

import com.gitlab.fenteto.crp.gateway.model.GeneralApiResponse;

/**
 * API response carrying one certificate.
 */
public class CertificateResponse extends GeneralApiResponse<CertificateDetail> {
}
