package com.gitlab.fenteto.crp.gateway.acctmgmt.enum_type;

/**
 * Secret sub-type.
 */
public enum SecretSubType {

    /** CRP server certificate (no private key required) */
    CRP_SERVER_CERTIFICATE(false),
    /** Gateway server certificate (private key required) */
    GATEWAY_SERVER_CERTIFICATE(true),
    /** Encryption certificate (private key required) */
    ENCRYPTION_CERTIFICATE(true)
    ;

    /**
     * Fixed per constant: true means the certificate of this sub-type must come with a private
     * key.
     */
    private boolean requiredPrivateKey;

    private SecretSubType(boolean requiredPrivateKey) {
        this.requiredPrivateKey = requiredPrivateKey;
    }

    public boolean isRequiredPrivateKey() {
        return requiredPrivateKey;
    }

}
