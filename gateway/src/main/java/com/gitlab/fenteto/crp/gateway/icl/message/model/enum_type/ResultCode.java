/*
 * Represents accept and reject outcomes as the letters A and R in JSON, converting back through a
 * static map filled when the enum loads.
 */
package com.gitlab.fenteto.crp.gateway.icl.message.model.enum_type;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import java.util.HashMap;
import java.util.Map;

public enum ResultCode {

    ACCEPT("A"),
    REJECT("R"),
    ;

    private static Map<String, ResultCode> codeMap;

    static {
        codeMap = new HashMap<>();
        for(ResultCode v: ResultCode.values()) {
            codeMap.put(v.code, v);
        }
    }

    private String code;

    ResultCode(String code) {
        this.code = code;
    }

    @JsonValue
    public String getCode() {
        return code;
    }

    /**
     * Returns null for anything but exactly "A" or "R", including null input.
     */
    @JsonCreator
    public static ResultCode fromCode(String code) {
        return codeMap.get(code);
    }

    public String toString() {
        return name() + " [" + code + "]";
    }
}
