/*
 * Maps participant operation states to display-style JSON codes such as "Non-reachable". A static
 * table built at class load turns incoming codes back into constants.
 */
package com.gitlab.fenteto.crp.gateway.icl.message.model.enum_type;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import java.util.HashMap;
import java.util.Map;

public enum CRPParticipantOperationState {
    NORMAL("Normal"),
    MAINTENANCE("Maintenance"),
    NON_REACHABLE("Non-reachable");

    private static Map<String, CRPParticipantOperationState> codeMap;

    static {
        // Filled from values() once during class initialisation. Keys are case-sensitive, so
        // "normal" does not match NORMAL, whose code is "Normal".
        codeMap = new HashMap<>();
        for(CRPParticipantOperationState v: CRPParticipantOperationState.values()) {
            codeMap.put(v.code, v);
        }
    }

    private String code;

    CRPParticipantOperationState(String code) {
        this.code = code;
    }

    @JsonValue
    public String getCode() {
        return code;
    }

    @JsonCreator
    public static CRPParticipantOperationState fromCode(String code) {
        return codeMap.get(code);
    }

    public String toString() {
        return name() + " [" + code + "]";
    }
}
