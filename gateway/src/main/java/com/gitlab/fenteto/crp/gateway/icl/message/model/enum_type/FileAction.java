/*
 * Maps three-letter file action codes to constants for JSON, using a lookup table built at class
 * load to read them.
 */
package com.gitlab.fenteto.crp.gateway.icl.message.model.enum_type;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import java.util.HashMap;
import java.util.Map;

public enum FileAction {
    CREATE("CRT"),
    /**
     * REPLACE is deprecated but still registered in the lookup table, so "REP" still deserialises
     * to it.
     */
    @Deprecated REPLACE("REP"),
    KEY_ROTATION("KEY"),
    DELETE("DEL"),
    ENQUIRY("ENQ"),
    ;

    private static Map<String, FileAction> codeMap;

    static {
        codeMap = new HashMap<>();
        for(FileAction v: FileAction.values()) {
            codeMap.put(v.code, v);
        }
    }

    private String code;

    FileAction(String code) {
        this.code = code;
    }

    @JsonValue
    public String getCode() {
        return code;
    }

    /**
     * Unknown or null codes return null.
     */
    @JsonCreator
    public static FileAction fromCode(String code) {
        return codeMap.get(code);
    }

    public String toString() {
        return name() + " [" + code + "]";
    }
}
