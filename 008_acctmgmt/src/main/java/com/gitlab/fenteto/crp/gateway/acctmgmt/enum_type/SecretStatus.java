/*
 * Maps each secret status to a fixed integer code and back. Jackson writes the code through
 * getCode and reads it through fromCode, which looks it up in a map filled once from all constants
 * when the enum loads.
 */
package com.gitlab.fenteto.crp.gateway.acctmgmt.enum_type;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;
import com.gitlab.fenteto.crp.gateway.enum_type.ValuedEnum;

import java.util.HashMap;
import java.util.Map;

/**
 * Secret status.
 */
public enum SecretStatus implements ValuedEnum<Integer> {

    /** active secret */
    ACTIVE(1),

    /** inactive secret */
    INACTIVE(0)

    ;

    private static Map<Integer, SecretStatus> codeMap;

    static {
        codeMap = new HashMap<>();
        for (SecretStatus v : SecretStatus.values()) {
            codeMap.put(v.code, v);
        }
    }

    private Integer code;

    private SecretStatus(Integer code) {
        this.code = code;
    }

    @Override
    public @JsonValue Integer getCode() {
        return code;
    }

    /**
     * A code with no entry, such as 2 or null, yields null rather than an exception.
     */
    public @JsonCreator static SecretStatus fromCode(Integer code) {
        return codeMap.get(code);
    }

    @Override
    public String toString() {
        // For example, INACTIVE prints as "INACTIVE [0]".
        return name() + " [" + code + "]";
    }

}
