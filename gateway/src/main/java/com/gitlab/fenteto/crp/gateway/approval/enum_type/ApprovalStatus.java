/*
 * Lists approval states with integer codes 0, 1, 8 and 9, serialized through getCode and resolved
 * back through a code-indexed map built at class initialization.
 */
package com.gitlab.fenteto.crp.gateway.approval.enum_type;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;
import com.gitlab.fenteto.crp.gateway.enum_type.ValuedEnum;

import java.util.HashMap;
import java.util.Map;

public enum ApprovalStatus implements ValuedEnum<Integer> {

    // @formatter:off
    PENDING(0),
    APPROVED(1),
    CANCELLED(8),
    REJECTED(9);
    // @formatter:on

    private static Map<Integer, ApprovalStatus> codeMap = new HashMap<Integer, ApprovalStatus>();

    static {
        for (ApprovalStatus v : values()) {
            codeMap.put(v.code, v);
        }
    }

    private Integer code;

    private ApprovalStatus(Integer code) {
        this.code = code;
    }

    @Override
    @JsonValue
    public Integer getCode() {
        return code;
    }

    /**
     * Codes are sparse, so an unlisted value such as 2, or null, yields null rather than a
     * constant.
     */
    @JsonCreator
    public static ApprovalStatus fromCode(Integer code) {
        return codeMap.get(code);
    }

    public String toString() {
        return name() + " [" + code + "]";
    }
}
