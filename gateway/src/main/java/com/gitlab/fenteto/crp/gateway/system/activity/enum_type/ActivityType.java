/*
 * Defines activity categories, each tied to a fixed numeric code that Jackson writes as the JSON
 * value. A lookup map is filled once when the class loads, so fromCode can turn a code back into
 * its constant.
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
    CRP_MESSAGE_LOG(801),
    USER_LOGIN(900),
    USER_LOGOUT(901),
    SYSTEM_SERVICES(999)
    ;

    private static Map<Integer, ActivityType> codeMap = new HashMap<>();

    static {
        for(ActivityType v : values()) {
            // If two constants shared a code, the later one would replace the earlier. The codes
            // listed here all differ.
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
        return this.code;
    }

    /**
     * Used when reading JSON: 501 maps to USER, while an unlisted code such as 100, or null, gives
     * null.
     */
    @JsonCreator
    public static ActivityType fromCode(Integer code) {
        return codeMap.get(code);
    }

    @Override
    public String toString() {
        // For example, USER_LOGIN prints as "USER_LOGIN [900]".
        return name() + " [" + code + "]";
    }

}
