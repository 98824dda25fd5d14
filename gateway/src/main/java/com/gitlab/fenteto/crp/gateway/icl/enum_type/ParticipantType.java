/*
 * Two participant kinds with no codes, fields or behaviour of their own.
 */
package com.gitlab.fenteto.crp.gateway.icl.enum_type;

public enum ParticipantType {
	CRA, 
	/**
	 * Credit Providers
	 */
	CP, 
	;
}
