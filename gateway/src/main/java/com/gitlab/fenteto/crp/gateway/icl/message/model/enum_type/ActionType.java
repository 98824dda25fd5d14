/*
 * Maps the one-letter action codes C, D, R and E to action constants for JSON. Jackson writes the
 * letter and reads it back through a lookup table filled once at class load.
 */
package com.gitlab.fenteto.crp.gateway.icl.message.model.enum_type;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import java.util.HashMap;
import java.util.Map;

public enum ActionType {

    CREATE("C"),
    DELETE("D"),
    REPLACE("R"),
    ENQUIRY("E");

    private static Map<String, ActionType> codeMap;

    static {
        codeMap = new HashMap<>();
        for(ActionType v: ActionType.values()) {
            codeMap.put(v.code, v);
        }
    }

    private String code;

    ActionType(String code) {
        this.code = code;
    }

    @JsonValue
    public String getCode() {
        return code;
    }

    /**
     * Returns null, not an exception, for an unknown or null code.
     */
    @JsonCreator
    public static ActionType fromCode(String code) {
        return codeMap.get(code);
    }

    public String toString() {
        return name() + " [" + code + "]";
    }
}
