/*
 * Encodes participant lifecycle statuses as single letters for JSON, with a static map from letter
 * to constant used when reading.
 */
package com.gitlab.fenteto.crp.gateway.icl.message.model.enum_type;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import java.util.HashMap;
import java.util.Map;

public enum CRPParticipantStatus {
    NEW("N"),
    ACTIVE("A"),
    SUSPEND("S"),
    CLOSE("C"),
    MERGING("M");

    private static Map<String, CRPParticipantStatus> codeMap;

    static {
        codeMap = new HashMap<>();
        for(CRPParticipantStatus v: CRPParticipantStatus.values()) {
            codeMap.put(v.code, v);
        }
    }

    private String code;

    CRPParticipantStatus(String code) {
        this.code = code;
    }

    @JsonValue
    public String getCode() {
        return code;
    }

    /**
     * Returns null for any letter outside N, A, S, C and M, including lowercase letters and null
     * input, so callers must check the result.
     */
    @JsonCreator
    public static CRPParticipantStatus fromCode(String code) {
        return codeMap.get(code);
    }

    public String toString() {
        return name() + " [" + code + "]";
    }
}
