/*
 * Gives the two execution outcomes, FAILED as 0 and SUCCESS as 1, serialized as those integers and
 * resolved back through a map filled once at class initialization.
 */
package com.gitlab.fenteto.crp.gateway.approval.enum_type;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;
import com.gitlab.fenteto.crp.gateway.enum_type.ValuedEnum;

import java.util.HashMap;
import java.util.Map;

public enum ExecutionStatus implements ValuedEnum<Integer> {

    // @formatter:off
    FAILED(0),
    SUCCESS(1);
    // @formatter:on

    private static Map<Integer, ExecutionStatus> codeMap = new HashMap<Integer, ExecutionStatus>();

    static {
        for (ExecutionStatus v : values()) {
            codeMap.put(v.code, v);
        }
    }

    private Integer code;

    private ExecutionStatus(Integer code) {
        this.code = code;
    }

    @Override
    @JsonValue
    public Integer getCode() {
        return code;
    }

    /**
     * Any code other than 0 or 1, including null, maps to null, so callers must handle a missing
     * constant.
     */
    @JsonCreator
    public static ExecutionStatus fromCode(Integer code) {
        return codeMap.get(code);
    }

    public String toString() {
        return name() + " [" + code + "]";
    }
}
