/*
 * Maps each upload action to a five-letter code that Jackson reads and writes, and to the file
 * category whose formats apply; fromCode resolves codes through a map built once on load.
 */
package com.gitlab.fenteto.crp.gateway.icl.enum_type;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;
import com.gitlab.fenteto.crp.gateway.enum_type.ValuedEnum;

import java.util.HashMap;
import java.util.Map;

public enum UploadActionType implements ValuedEnum<String> {
	/**
	 * Several actions share a category: CONTR, INLDL and PMDSC all give DATA_CONTRIBUTION, so the
	 * category alone cannot identify the action.
	 */
	DATA_CONTRIBUTION("CONTR", FileCategory.DATA_CONTRIBUTION), 
	DATA_AMENDMENT("AMEND", FileCategory.DATA_AMENDMENT), 
	INITIAL_DATA_LOAD("INLDL", FileCategory.DATA_CONTRIBUTION), 
	CREDIT_REPORT_ENQUIRY("ENQIR", FileCategory.CREDIT_REPORT_ENQUIRY_REQUEST), 
	PMDS_DATA_CONTRIBUTION("PMDSC", FileCategory.DATA_CONTRIBUTION), 
	PMDS_CREDIT_REPORT_ENQUIRY("PMDSE", FileCategory.CREDIT_REPORT_ENQUIRY_REQUEST), 
	;

	private String code;
	
	private FileCategory fileCategory;

	private UploadActionType(String code, FileCategory fileCategory) {
		this.code = code;
		this.fileCategory = fileCategory;
	}

	@Override
	@JsonValue
	public String getCode() {
		return code;
	}
	
	private static Map<String, UploadActionType> codeMap = new HashMap<>();
	
	static {
		for(UploadActionType v : UploadActionType.values()) {
			codeMap.put(v.code, v);
		}
	}
	
	@JsonCreator
	public static UploadActionType fromCode(String code) {
		// Exact, case-sensitive match; for example "INLDL" gives INITIAL_DATA_LOAD, while "inldl"
		// or null gives null.
		return codeMap.get(code);
	}

	public FileCategory getFileCategory() {
		return fileCategory;
	}

	@Override
	public String toString() {
		return name() + " [" + code + "]";
	}

}
