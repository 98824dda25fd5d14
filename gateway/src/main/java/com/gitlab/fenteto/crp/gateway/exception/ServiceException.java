/*
 * Checked exception that carries a string error code, its message and an SLF4J log level that
 * defaults to WARN. Constructors taking an IApiResponseCode reduce it to its string code and, when
 * no message is given, look one up in ApiResponseMessage. Every chain ends in one of two base
 * constructors, with or without a cause, which also build the exception text as "[code] message".
 * Constructors taking a level set it after they delegate.
 */
package com.gitlab.fenteto.crp.gateway.exception;

import com.gitlab.fenteto.crp.gateway.constant.ApiResponseCode;
import com.gitlab.fenteto.crp.gateway.constant.ApiResponseMessage;
import com.gitlab.fenteto.crp.gateway.constant.IApiResponseCode;

import java.text.MessageFormat;

import org.slf4j.event.Level;

/**
 * Signal an internal error in this system
 */
public class ServiceException extends Exception {

  private static final long serialVersionUID = -1455246870429754826L;

  private String errorCode;
  private String errorMsg;

  /**
   * Stays WARN unless a constructor that takes a Level overwrites it.
   */
  private Level logLevel = Level.WARN;

    /**
     * Used by the no-argument and cause-only constructors, so those report "9999" with
     * SYSTEM_ERROR's mapped message.
     */
    private static final IApiResponseCode DEFAULT_EXCEPTION_CODE = ApiResponseCode.SYSTEM_ERROR;

    public ServiceException() {
        this(DEFAULT_EXCEPTION_CODE);
    }

    public ServiceException(IApiResponseCode code) {
        this(code, ApiResponseMessage.getMessage(code));
    }

    public ServiceException(IApiResponseCode code, String errorMsg) {
        // code must be non-null here, because getCode is called on it before anything else
        // happens.
        this(code.getCode(), errorMsg);
    }

    public ServiceException(IApiResponseCode code, Level logLevel) {
        this(code, ApiResponseMessage.getMessage(code), logLevel);
    }

    public ServiceException(IApiResponseCode code, String errorMsg, Level logLevel) {
        this(code.getCode(), errorMsg, logLevel);
    }

    public ServiceException(IApiResponseCode code, Throwable cause) {
        this(code.getCode(), ApiResponseMessage.getMessage(code), cause);
    }

    public ServiceException(IApiResponseCode code, String errorMsg, Throwable cause) {
        this(code.getCode(), errorMsg, cause);
    }

    public ServiceException(IApiResponseCode code, Level logLevel, Throwable cause) {
        this(code.getCode(), ApiResponseMessage.getMessage(code), logLevel, cause);
    }

    public ServiceException(IApiResponseCode code, String errorMsg, Level logLevel, Throwable cause) {
        this(code.getCode(), errorMsg, logLevel, cause);
    }


    public ServiceException(String errorCode) {
    // A bare string code gets a fixed placeholder message instead of a map lookup.
    this(errorCode, "Unspecified Service Exception");
  }

  public ServiceException(String errorCode, String errorMsg) {
    // For code "G001" and message "bad input" the text is "[G001] bad input"; a null message
    // prints as "null".
    super(MessageFormat.format("[{0}] {1}", errorCode, errorMsg));
    this.errorCode = errorCode;
    this.errorMsg = errorMsg;
  }

  public ServiceException(String errorCode, Level logLevel) {
    this(errorCode);
    // The level is assigned after delegation because the this(...) call has to come first.
    this.logLevel = logLevel;
  }

  public ServiceException(String errorCode, String errorMsg, Level logLevel) {
    this(errorCode, errorMsg);
    this.logLevel = logLevel;
  }

  public ServiceException(Throwable cause) {
    this(DEFAULT_EXCEPTION_CODE, cause);
  }

  public ServiceException(String errorCode, Throwable cause) {
    this(errorCode, "Unspecified Service Exception", cause);
  }

  public ServiceException(String errorCode, String errorMsg, Throwable cause) {
    super(MessageFormat.format("[{0}] {1}", errorCode, errorMsg), cause);
    this.errorCode = errorCode;
    this.errorMsg = errorMsg;
  }

  public ServiceException(String errorCode, String errorMsg, Level logLevel, Throwable cause) {
    this(errorCode, errorMsg, cause);
    this.logLevel = logLevel;
  }

  public String getErrorCode() {
    return errorCode;
  }

  public String getErrorMsg() {
    return errorMsg;
  }

  public Level getLogLevel() {
    return logLevel;
  }

}
