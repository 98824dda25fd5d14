/*
 * Ties each message status to an integer code for Jackson, with fromCode looking codes up in a map
 * built when the enum loads, and marks four statuses as finalized.
 */
package com.gitlab.fenteto.crp.gateway.icl.enum_type;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;
import com.gitlab.fenteto.crp.gateway.enum_type.ValuedEnum;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public enum MessageStatus implements ValuedEnum<Integer> {
	ACTION_REQUIRED(0), 
	CREATED(1), 
	PENDING_APPROVAL(2), 
	QUEUED(3), 
	SUBMITTED(4), 
	PENDING(5), 
	COMPLETED(10), 
	EXPIRED(11), 
	APPROVAL_REJECTED(12), 
	ERROR(13), 
	;

	private Integer code;

	private MessageStatus(Integer code) {
		this.code = code;
	}

	@Override
	@JsonValue
	public Integer getCode() {
		return code;
	}
	
	private static Map<Integer, MessageStatus> codeMap = new HashMap<>();
	
	/**
	 * Declared after the constants, so all four references are already set when this list is
	 * built.
	 */
	private static final List<MessageStatus> FINALIZED_STATUS = Arrays.asList(COMPLETED, EXPIRED, APPROVAL_REJECTED, ERROR);
	
	static {
		for(MessageStatus v : MessageStatus.values()) {
			codeMap.put(v.code, v);
		}
	}
	
	@JsonCreator
	public static MessageStatus fromCode(Integer code) {
		return codeMap.get(code);
	}

	@Override
	public String toString() {
		return name() + " [" + code + "]";
	}
	
	public boolean isFinalized() {
		// True only for COMPLETED, EXPIRED, APPROVAL_REJECTED and ERROR, codes 10 to 13.
		return FINALIZED_STATUS.contains(this);
	}
}
