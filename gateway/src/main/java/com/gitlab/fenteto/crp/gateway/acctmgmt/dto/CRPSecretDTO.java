package com.gitlab.fenteto.crp.gateway.acctmgmt.dto;

import com.gitlab.fenteto.crp.gateway.acctmgmt.enum_type.SecretStatus;

import lombok.Data;

/**
 * The fields every stored secret has: its record id and status.
 */
@Data
public class CRPSecretDTO {
    private Long id;
    private SecretStatus status;
}
