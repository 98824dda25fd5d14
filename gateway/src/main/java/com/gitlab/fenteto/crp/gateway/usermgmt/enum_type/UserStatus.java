package com.gitlab.fenteto.crp.gateway.usermgmt.enum_type;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;
import com.gitlab.fenteto.crp.gateway.enum_type.ValuedEnum;

import java.util.HashMap;
import java.util.Map;

/**
 * Status of a portal user account; only ACTIVE may sign in. Stored and sent as its integer code.
 */
public enum UserStatus implements ValuedEnum<Integer> {

    DISABLED(0),
    ACTIVE(1),
    LOCKED(2);

    private static Map<Integer, UserStatus> codeMap;

    static {
        codeMap = new HashMap<>();
        for (UserStatus v : values()) {
            codeMap.put(v.code, v);
        }
    }

    private Integer code;

    UserStatus(Integer code) {
        this.code = code;
    }

    @Override
    @JsonValue
    public Integer getCode() {
        return code;
    }

    /**
     * An unknown or null code gives null.
     */
    @JsonCreator
    public static UserStatus fromCode(Integer code) {
        return codeMap.get(code);
    }

    @Override
    public String toString() {
        return this.name() + " [" + code + "]";
    }
}
