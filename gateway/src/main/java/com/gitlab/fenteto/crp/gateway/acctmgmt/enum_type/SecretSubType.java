/*
 * Enumerates secret kinds, each fixing at construction whether it needs a private key.
 */
package com.gitlab.fenteto.crp.gateway.acctmgmt.enum_type;

public enum SecretSubType {
    CRP_SERVER_CERTIFICATE(false),
    GATEWAY_SERVER_CERTIFICATE(true),
    ENCRYPTION_CERTIFICATE(true),
    SYSTEM_LICENSE(false);

    /**
     * True only for GATEWAY_SERVER_CERTIFICATE and ENCRYPTION_CERTIFICATE; set once by the
     * constructor.
     */
    private boolean requiredPrivateKey;

    SecretSubType(boolean requiredPrivateKey) {
        this.requiredPrivateKey = requiredPrivateKey;
    }

    public boolean isRequiredPrivateKey() {
        return requiredPrivateKey;
    }
}
