package com.gitlab.fenteto.crp.gateway.acctmgmt.model;

import lombok.Data;

/**
 * Request body updating a certificate: only its status, as a SecretStatus code.
 */
@Data
public class UpdateCertificateDetail {
    private Integer status;
}
