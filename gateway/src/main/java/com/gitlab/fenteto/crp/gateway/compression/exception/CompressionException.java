package com.gitlab.fenteto.crp.gateway.compression.exception;

/**
 * Unchecked failure to zip or unzip, with the cause kept.
 */
public class CompressionException extends RuntimeException {
    public CompressionException(String msg, Throwable t) {
        super(msg, t);
    }
}
