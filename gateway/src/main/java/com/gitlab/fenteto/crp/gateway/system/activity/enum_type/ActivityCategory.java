/*
 * Enumerates the activity categories, each tied to one integer code. Jackson writes the code
 * through getCode and resolves it back through fromCode using a static lookup map.
 */
package com.gitlab.fenteto.crp.gateway.system.activity.enum_type;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;
import com.gitlab.fenteto.crp.gateway.enum_type.ValuedEnum;

import java.util.HashMap;
import java.util.Map;

public enum ActivityCategory implements ValuedEnum<Integer> {

    CRP_SERVICE(1),
    NOTIFICATION_CENTRE(2),
    APPROVAL(3),
    ACCOUNT_MANAGEMENT(4),
    USER_MANAGEMENT(5),
    GATEWAY_CONFIGURATION(6),
    SYSTEM(9);

    private static Map<Integer, ActivityCategory> codeMap;

    static {
        // This map is built once when the enum loads, and it holds seven entries because every
        // code is distinct.
        codeMap = new HashMap<>();
        for (ActivityCategory v : values()) {
            codeMap.put(v.code, v);
        }
    }

    private Integer code;

    ActivityCategory(Integer code) {
        this.code = code;
    }

    @Override
    @JsonValue
    public Integer getCode() {
        return code;
    }

    @JsonCreator
    public static ActivityCategory fromCode(Integer code) {
        // Codes 7 and 8 are unused, so they resolve to null, just as null input does.
        return codeMap.get(code);
    }

    @Override
    public String toString() {
        return this.name() + " [" + code + "]";
    }
}
