/*
 * Gives each secret type a fixed integer code for JSON. A static map, built from all constants
 * when the enum loads, lets fromCode turn a stored or received code back into its constant.
 */
package com.gitlab.fenteto.crp.gateway.acctmgmt.enum_type;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;
import com.gitlab.fenteto.crp.gateway.enum_type.ValuedEnum;

import java.util.HashMap;
import java.util.Map;

/**
 * Secret type.
 */
public enum SecretType implements ValuedEnum<Integer> {

    /** OAuth2 client credential */
    OAUTH_CREDENTIAL(1),

    /** Message signing key */
    MESSAGE_SIGNING_KEY(2),

    /** Certificate */
    CERTIFICATE(3)

    ;

    private static Map<Integer, SecretType> codeMap;

    static {
        codeMap = new HashMap<>();
        for (SecretType v : SecretType.values()) {
            codeMap.put(v.code, v);
        }
    }

    private Integer code;

    private SecretType(Integer code) {
        this.code = code;
    }

    @Override
    public @JsonValue Integer getCode() {
        return code;
    }

    /**
     * For example, fromCode(2) gives MESSAGE_SIGNING_KEY. Any code other than 1, 2 or 3, including
     * null, returns null.
     */
    public @JsonCreator static SecretType fromCode(Integer code) {
        return codeMap.get(code);
    }

    @Override
    public String toString() {
        // Debug text such as "CERTIFICATE [3]", while JSON carries only the number.
        return name() + " [" + code + "]";
    }

}
