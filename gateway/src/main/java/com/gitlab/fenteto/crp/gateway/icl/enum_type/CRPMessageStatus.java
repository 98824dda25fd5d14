/*
 * Ties each status to an integer code; Jackson writes the code instead of the name and reads it
 * back through fromCode's map lookup.
 */
package com.gitlab.fenteto.crp.gateway.icl.enum_type;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;
import com.gitlab.fenteto.crp.gateway.enum_type.ValuedEnum;

import java.util.HashMap;
import java.util.Map;

public enum CRPMessageStatus implements ValuedEnum<Integer> {
	SUCCESS(0), 
	/**
	 * Declared before RECEIVED(1), so ordinal order and compareTo do not follow the codes.
	 */
	ERROR(9), 
	RECEIVED(1), 
	ACTION_PENDING(2), 
	REPLIED(3)
	;

	private Integer code;

	private CRPMessageStatus(Integer code) {
		this.code = code;
	}

	@Override
	@JsonValue
	public Integer getCode() {
		return code;
	}
	
	private static Map<Integer, CRPMessageStatus> codeMap = new HashMap<>();
	
	static {
		for(CRPMessageStatus v : CRPMessageStatus.values()) {
			codeMap.put(v.code, v);
		}
	}
	
	@JsonCreator
	public static CRPMessageStatus fromCode(Integer code) {
		// An unmatched or null code yields null, not an exception.
		return codeMap.get(code);
	}

	@Override
	public String toString() {
		return name() + " [" + code + "]";
	}
	
}
