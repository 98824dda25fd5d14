package com.gitlab.fenteto.crp.gateway.acctmgmt.model;

/**
 * The certificate type shown by the API; its constants carry the names of SecretSubType's.
 */
public enum CertificateType {
    CRP_SERVER_CERTIFICATE,
    GATEWAY_SERVER_CERTIFICATE,
    ENCRYPTION_CERTIFICATE,
    SYSTEM_LICENSE
}
