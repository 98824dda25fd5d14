/*
 * Pairs each certificate type constant with its type string, and keeps a static map for looking a
 * constant up by that string.
 */
package com.gitlab.lormetec.security.keystore;

import java.util.HashMap;
import java.util.Map;

public enum CertificateType {
	X509("X.509");
	
	private static Map<String, CertificateType> typeMap;
	private String type;
	
	static {
		typeMap = new HashMap<>();
		for (CertificateType t : CertificateType.values()) {
			typeMap.put(t.getType(), t);
		}
	}
	
	private CertificateType(String type) {
		this.type = type;
	}
	
	public String getType() {
		return type;
	}
	
	public CertificateType fromValue(String type) {
		// Matching is exact and case-sensitive, so an unlisted string such as "x509" gives null.
		return typeMap.get(type);
	}
	
}
