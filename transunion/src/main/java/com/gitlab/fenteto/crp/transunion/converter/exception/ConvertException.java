package com.gitlab.fenteto.crp.transunion.converter.exception;

/**
 * Raised when a TransUnion record or file cannot be converted.
 */
public class ConvertException extends Exception {

    public ConvertException(String message) {
        super(message);
    }

    public ConvertException(String message, Throwable cause) {
        super(message, cause);
    }
}
