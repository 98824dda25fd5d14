/*
 * Encodes the outcome of an activity as 0 for FAILED and 1 for SUCCESS. Jackson writes the code
 * and parses it back through fromCode.
 */
package com.gitlab.fenteto.crp.gateway.system.activity.enum_type;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;
import com.gitlab.fenteto.crp.gateway.enum_type.ValuedEnum;

import java.util.HashMap;
import java.util.Map;

public enum ActivityStatus implements ValuedEnum<Integer> {

    FAILED(0),
    SUCCESS(1);

    private static Map<Integer, ActivityStatus> codeMap;

    static {
        codeMap = new HashMap<>();
        for (ActivityStatus v : values()) {
            codeMap.put(v.code, v);
        }
    }

    private Integer code;

    ActivityStatus(Integer code) {
        this.code = code;
    }

    @Override
    @JsonValue
    public Integer getCode() {
        return code;
    }

    @JsonCreator
    public static ActivityStatus fromCode(Integer code) {
        // Any code other than 0 or 1, including null, yields null rather than an exception.
        return codeMap.get(code);
    }

    @Override
    public String toString() {
        // For example, SUCCESS prints as "SUCCESS [1]".
        return this.name() + " [" + code + "]";
    }
}
