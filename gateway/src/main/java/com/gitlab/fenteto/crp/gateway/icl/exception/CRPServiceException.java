/*
 * Checked exception carrying a return code, a detail message and a log level; every constructor
 * chains into the four-argument one, filling gaps with SYS00001 and ERROR.
 */
package com.gitlab.fenteto.crp.gateway.icl.exception;

import com.gitlab.fenteto.crp.gateway.icl.message.model.enum_type.ReturnCode;

import java.text.MessageFormat;

import org.slf4j.event.Level;

public class CRPServiceException extends Exception {
	private static final long serialVersionUID = -1455246870429754826L;
	
	private final ReturnCode errorCode;
	private final String errorMsg;
	/**
	 * Exposed through getLogLevel; this class itself never logs.
	 */
	private final Level logLevel;
	
	private static final ReturnCode DEFAULT_RETURN_CODE = ReturnCode.SYS00001;
	private static final Level DEFAULT_LOG_LEVEL = Level.ERROR;
	
	
	public CRPServiceException() {
		this(DEFAULT_RETURN_CODE);
	}
	
	public CRPServiceException(ReturnCode errorCode) {
		// Reads the code's reason, so a null errorCode here throws NullPointerException.
		this(errorCode, errorCode.getReason());
	}
	
	public CRPServiceException(ReturnCode errorCode, String errorMsg) {
		this(errorCode, errorMsg, DEFAULT_LOG_LEVEL);
	}
	
	public CRPServiceException(ReturnCode errorCode, Level logLevel) {
		// Leaves errorMsg null, so getErrorMsg returns null and the exception message ends in
		// "null".
		this(errorCode, null, logLevel);
	}
	
	public CRPServiceException(ReturnCode errorCode, String errorMsg, Level logLevel) {
		this(errorCode, errorMsg, logLevel, null);
	}
	
	public CRPServiceException(Throwable cause) {
		this(DEFAULT_RETURN_CODE, cause);
	}
	
	public CRPServiceException(ReturnCode errorCode, Throwable cause) {
		this(errorCode, errorCode.getReason(), cause);
	}
	
	public CRPServiceException(ReturnCode errorCode, String errorMsg, Throwable cause) {
		this(errorCode, errorMsg, DEFAULT_LOG_LEVEL, cause);
	}
	
	public CRPServiceException(ReturnCode errorCode, String errorMsg, Level logLevel, Throwable cause) {
		// Builds the superclass message as the code in square brackets, a space, then errorMsg;
		// the separate fields keep both parts for callers.
		super(MessageFormat.format("[{0}] {1}", errorCode, errorMsg), cause);
		this.errorCode = errorCode;
		this.errorMsg = errorMsg;
		this.logLevel = logLevel;
	}
	
	public ReturnCode getErrorCode() {
		return errorCode;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public Level getLogLevel() {
		return logLevel;
	}
	
}
