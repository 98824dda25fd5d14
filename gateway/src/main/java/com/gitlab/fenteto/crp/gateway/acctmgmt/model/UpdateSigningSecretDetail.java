package com.gitlab.fenteto.crp.gateway.acctmgmt.model;

import lombok.Data;

/**
 * Request body updating a message signing key: only its status, as a SecretStatus code.
 */
@Data
public class UpdateSigningSecretDetail {
    private Integer status;
}
