package com.gitlab.fenteto.crp.gateway.encryption.exception;

/**
 * Unchecked failure of an encryption, decryption or signing step, with the cause kept.
 */
public class EncryptionException extends RuntimeException {
    public EncryptionException(String msg) {
        super(msg);
    }

    public EncryptionException(String msg, Throwable t) {
        super(msg, t);
    }
}
