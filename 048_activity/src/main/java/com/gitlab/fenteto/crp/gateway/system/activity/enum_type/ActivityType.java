/*
 * Maps each activity type to a fixed integer code used in JSON. getCode is the value Jackson
 * writes, and fromCode reads it back through a lookup table built once when the class loads.
 */
package com.gitlab.fenteto.crp.gateway.system.activity.enum_type;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;
import com.gitlab.fenteto.crp.gateway.enum_type.ValuedEnum;

import java.util.HashMap;
import java.util.Map;

public enum ActivityType implements ValuedEnum<Integer> {

    DATA_SUBMISSION(110),
    CREDIT_REPORT_ENQUIRY(120),
    POSITIVE_MORTGAGE_DATA_SHARING(130),
    CRP_SYSTEM_REPORT(140),
    FILE_MANAGEMENT(150),
    BUSINESS_NOTIFICATION(210),
    SYSTEM_NOTIFICATION(220),
    APPROVAL(301),
    ACCOUNT_MANAGEMENT(401),
    USER(501),
    USER_GROUP(502),
    DEPARTMENT(503),
    GATEWAY_CONFIGURATION(601),
    USER_LOGIN(900),
    USER_LOGOUT(901),
    SYSTEM_SERVICES(999);

    /**
     * This map is filled only after all constants exist; if two constants shared a code, only the
     * later one would remain here.
     */
    private static Map<Integer, ActivityType> codeMap;

    static {
        codeMap = new HashMap<>();
        for (ActivityType v : values()) {
            codeMap.put(v.code, v);
        }
    }

    private Integer code;

    ActivityType(Integer code) {
        this.code = code;
    }

    @Override
    @JsonValue
    public Integer getCode() {
        return code;
    }

    @JsonCreator
    public static ActivityType fromCode(Integer code) {
        // Unknown or null codes give null; for example, 501 returns USER but 500 returns null.
        return codeMap.get(code);
    }

    @Override
    public String toString() {
        return this.name() + " [" + code + "]";
    }
}
