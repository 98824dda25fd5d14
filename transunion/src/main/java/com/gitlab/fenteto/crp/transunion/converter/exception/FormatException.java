package com.gitlab.fenteto.crp.transunion.converter.exception;

/**
 * Raised when a fixed-width field cannot be formatted or parsed.
 */
public class FormatException extends Exception {

    public FormatException(String message) {
        super(message);
    }

    public FormatException(String message, Throwable cause) {
        super(message, cause);
    }

    public FormatException(Throwable cause) {
        super(cause);
    }
}
