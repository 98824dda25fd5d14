/*
 * Enumerates activity action types with the integer codes 1, 2 and 9. Jackson writes each one as
 * its code and reads it back via fromCode.
 */
package com.gitlab.fenteto.crp.gateway.system.activity.enum_type;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;
import com.gitlab.fenteto.crp.gateway.enum_type.ValuedEnum;

import java.util.HashMap;
import java.util.Map;

public enum ActivityActionType implements ValuedEnum<Integer> {

    VIEW(1),
    EDIT(2),
    ACTION(9);

    private static Map<Integer, ActivityActionType> codeMap;

    static {
        codeMap = new HashMap<>();
        for (ActivityActionType v : values()) {
            codeMap.put(v.code, v);
        }
    }

    private Integer code;

    ActivityActionType(Integer code) {
        this.code = code;
    }

    /**
     * Required by ValuedEnum, and marked as the value Jackson writes.
     */
    @Override
    @JsonValue
    public Integer getCode() {
        return code;
    }

    @JsonCreator
    public static ActivityActionType fromCode(Integer code) {
        // Returns null for any other code, such as 3.
        return codeMap.get(code);
    }

    @Override
    public String toString() {
        // Prints the name and code, for example "EDIT [2]".
        return this.name() + " [" + code + "]";
    }
}
