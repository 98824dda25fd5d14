/*
 * Names certificate kinds for JSON. Only the symmetric-key encryption type, coded "encrypt",
 * exists, and a class-load lookup table maps codes back to it.
 */
package com.gitlab.fenteto.crp.gateway.icl.message.model.enum_type;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import java.util.HashMap;
import java.util.Map;

public enum CertificateType {
    SYMMETRIC_KEY_ENCRYPTION("encrypt"),
    ;

    private static Map<String, CertificateType> codeMap;

    static {
        codeMap = new HashMap<>();
        for(CertificateType v: CertificateType.values()) {
            codeMap.put(v.code, v);
        }
    }

    private String code;

    CertificateType(String code) {
        this.code = code;
    }

    @JsonValue
    public String getCode() {
        return code;
    }

    /**
     * Any code other than exactly "encrypt" returns null rather than failing.
     */
    @JsonCreator
    public static CertificateType fromCode(String code) {
        return codeMap.get(code);
    }

    /**
     * Prints e.g. "SYMMETRIC_KEY_ENCRYPTION [encrypt]".
     */
    public String toString() {
        return name() + " [" + code + "]";
    }
}
