package com.gitlab.fenteto.crp.transunion.converter.exception;

/**
 * Raised when the file type or version of a TransUnion file cannot be read or is not supported.
 */
public class VersionException extends Exception {

    public VersionException(String message) {
        super(message);
    }

    public VersionException(String message, Throwable cause) {
        super(message, cause);
    }
}
