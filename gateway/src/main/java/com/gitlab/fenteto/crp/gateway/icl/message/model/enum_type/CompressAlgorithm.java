/*
 * Identifies the compression algorithm named in messages; ZIP is the single constant, and its JSON
 * code equals its name.
 */
package com.gitlab.fenteto.crp.gateway.icl.message.model.enum_type;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import java.util.HashMap;
import java.util.Map;

public enum CompressAlgorithm {
    ZIP("ZIP");

    private static Map<String, CompressAlgorithm> codeMap;

    static {
        codeMap = new HashMap<>();
        for(CompressAlgorithm v: CompressAlgorithm.values()) {
            codeMap.put(v.code, v);
        }
    }

    private String code;

    CompressAlgorithm(String code) {
        this.code = code;
    }

    @JsonValue
    public String getCode() {
        return code;
    }

    /**
     * Matching is exact, so "zip" or null returns null, not ZIP, and callers decide how to treat
     * that.
     */
    @JsonCreator
    public static CompressAlgorithm fromCode(String code) {
        return codeMap.get(code);
    }

    /**
     * Prints "ZIP [ZIP]".
     */
    public String toString() {
        return name() + " [" + code + "]";
    }
}
