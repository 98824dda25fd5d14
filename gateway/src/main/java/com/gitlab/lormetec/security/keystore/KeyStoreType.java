/*
 * Pairs each keystore type constant with its type string, and indexes them by that string in a
 * static map.
 */
package com.gitlab.lormetec.security.keystore;

import java.util.HashMap;
import java.util.Map;

public enum KeyStoreType {
	JKS("JKS"), PKCS12("PKCS12");
	
	private static Map<String, KeyStoreType> typeMap;
	private String type;
	
	static {
		// The map is filled here because the enum constants already exist when the static block
		// runs.
		typeMap = new HashMap<>();
		for (KeyStoreType t : KeyStoreType.values()) {
			typeMap.put(t.getType(), t);
		}
	}
	
	private KeyStoreType(String type) {
		this.type = type;
	}
	
	public String getType() {
		return type;
	}
	
	public KeyStoreType fromValue(String type) {
		return typeMap.get(type);
	}
	
}
