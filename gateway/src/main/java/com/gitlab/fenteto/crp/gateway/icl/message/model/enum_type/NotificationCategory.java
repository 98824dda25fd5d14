/*
 * Names notification categories and their JSON codes, which are short upper-case tokens such as
 * "DTSB_CNTB_RMDR" for the data contribution reminder. A static table converts incoming tokens
 * back to constants.
 */
package com.gitlab.fenteto.crp.gateway.icl.message.model.enum_type;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import java.util.HashMap;
import java.util.Map;

public enum NotificationCategory {
    DATA_CONTRIBUTION_REMINDER("DTSB_CNTB_RMDR"),
    DATA_PROCESSING_RESULT_REMINDER("DTSB_PSRT_RMDR"),
    CREDIT_REPORT_PROCESSING_RESULT_REMINDER("CDRP_REPT_RMDR"),
    WATCH_LIST("WATCH_LIST"),
    DUPLICATE_LICENSE("DUP_LICENSE"),
    CREDIT_CARD_LOSS("CARD_LOSS"),
    CUSTOMER_COMMENT("CUST_COMMENT"),
    DOUBLE_FINANCE("DOB_FINANCE"),
    INDIVIDUAL_DISPUTE("INDV_DISPUTE"),
    /**
     * The trailing comma before the semicolon is allowed by Java and adds no constant.
     */
    CUSTOM("CUSTOM"),;

    private static Map<String, NotificationCategory> codeMap;

    static {
        codeMap = new HashMap<>();
        for(NotificationCategory v: NotificationCategory.values()) {
            codeMap.put(v.code, v);
        }
    }

    private String code;

    NotificationCategory(String code) {
        this.code = code;
    }

    @JsonValue
    public String getCode() {
        return code;
    }

    /**
     * Tokens not listed, including "custom" in lowercase, return null.
     */
    @JsonCreator
    public static NotificationCategory fromCode(String code) {
        return codeMap.get(code);
    }

    public String toString() {
        return name() + " [" + code + "]";
    }
}
