/*
 * Carries an API response code string, a message and a log level for gateway failures.
 * Constructors taking an IApiResponseCode turn it into its code string, look up the message
 * through ApiResponseMessage when none is given, and delegate to the string-based constructors.
 * Only the (String, String) and (String, String, Throwable) constructors call super, so every
 * instance ends up there and gets the same "[code] message" text. Constructors with a Level
 * parameter overwrite the WARN default after delegation, and the no-arg and cause-only
 * constructors fall back to SYSTEM_ERROR.
 */
package com.gitlab.fenteto.crp.gateway.exception;

import com.gitlab.fenteto.crp.gateway.constant.ApiResponseCode;
import com.gitlab.fenteto.crp.gateway.constant.ApiResponseMessage;
import com.gitlab.fenteto.crp.gateway.constant.IApiResponseCode;

import java.text.MessageFormat;

import lombok.Getter;

import org.slf4j.event.Level;

/**
 * Exception thrown by CRP Gateway Services
 */
public class ServiceException extends Exception
{

  private static final long serialVersionUID = -1455246870429754826L;

  @Getter
  private String errorCode;

  @Getter
  private String errorMsg;

  /**
   * Stays WARN unless a constructor with a Level parameter replaces it after its delegated
   * constructor has run.
   */
  @Getter
  private Level logLevel = Level.WARN;

  /**
   * Used by the no-arg and cause-only constructors, so they report code "9999".
   */
  private static final IApiResponseCode DEFAULT_EXCEPTION_CODE = ApiResponseCode.SYSTEM_ERROR;

  public ServiceException()
  {
    this(DEFAULT_EXCEPTION_CODE);
  }

  public ServiceException(IApiResponseCode code)
  {
    this(code, ApiResponseMessage.getMessage(code));
  }

  public ServiceException(IApiResponseCode code, String errorMsg)
  {
    this(code.getCode(), errorMsg);
  }

  public ServiceException(IApiResponseCode code, Level logLevel)
  {
    this(code, ApiResponseMessage.getMessage(code), logLevel);
  }

  public ServiceException(IApiResponseCode code, String errorMsg, Level logLevel)
  {
    this(code.getCode(), errorMsg, logLevel);
  }

  public ServiceException(IApiResponseCode code, Throwable cause)
  {
    this(code.getCode(), ApiResponseMessage.getMessage(code), cause);
  }

  public ServiceException(IApiResponseCode code, String errorMsg, Throwable cause)
  {
    this(code.getCode(), errorMsg, cause);
  }

  public ServiceException(IApiResponseCode code, Level logLevel, Throwable cause)
  {
    this(code.getCode(), ApiResponseMessage.getMessage(code), logLevel, cause);
  }

  public ServiceException(IApiResponseCode code, String errorMsg, Level logLevel, Throwable cause)
  {
    this(code.getCode(), errorMsg, logLevel, cause);
  }

  public ServiceException(String errorCode)
  {
    // A bare code string has no IApiResponseCode to look a message up by, so this fixed text is
    // used instead.
    this(errorCode, "Unspecified Service Exception");
  }

  public ServiceException(String errorCode, String errorMsg)
  {
    // For example, code "G001" with message "missing id" gives "[G001] missing id" as
    // getMessage(), while errorMsg keeps only "missing id".
    super(MessageFormat.format("[{0}] {1}", errorCode, errorMsg));
    this.errorCode = errorCode;
    this.errorMsg = errorMsg;
  }

  public ServiceException(String errorCode, Level logLevel)
  {
    this(errorCode);
    // The assignment has to follow this(...) because Java requires the delegated call to come
    // first; it overrides the WARN default.
    this.logLevel = logLevel;
  }

  public ServiceException(String errorCode, String errorMsg, Level logLevel)
  {
    this(errorCode, errorMsg);
    this.logLevel = logLevel;
  }

  public ServiceException(Throwable cause)
  {
    // Goes through the IApiResponseCode path, so the message comes from ApiResponseMessage rather
    // than the fixed "Unspecified" text used by the string-code cause constructors.
    this(DEFAULT_EXCEPTION_CODE, cause);
  }

  public ServiceException(String errorCode, Throwable cause)
  {
    this(errorCode, "Unspecified Service Exception", cause);
  }

  public ServiceException(String errorCode, String errorMsg, Throwable cause)
  {
    super(MessageFormat.format("[{0}] {1}", errorCode, errorMsg), cause);
    this.errorCode = errorCode;
    this.errorMsg = errorMsg;
  }

  public ServiceException(String errorCode, String errorMsg, Level logLevel, Throwable cause)
  {
    this(errorCode, errorMsg, cause);
    this.logLevel = logLevel;
  }
}
