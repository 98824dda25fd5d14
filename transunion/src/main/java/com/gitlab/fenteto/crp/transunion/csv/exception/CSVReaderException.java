package com.gitlab.fenteto.crp.transunion.csv.exception;

/**
 * Raised when a CSV file cannot be read into, or written from, its record classes.
 */
public class CSVReaderException extends Exception {

    public CSVReaderException(String message) {
        super(message);
    }

    public CSVReaderException(String message, Throwable cause) {
        super(message, cause);
    }
}
