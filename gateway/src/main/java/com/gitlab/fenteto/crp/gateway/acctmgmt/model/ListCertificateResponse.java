package com.gitlab.fenteto.crp.gateway.acctmgmt.model;

import com.gitlab.fenteto.crp.gateway.model.GeneralApiResponse;

/**
 * API response carrying the listed certificates.
 */
public class ListCertificateResponse extends GeneralApiResponse<CertificateRecord> {
}
