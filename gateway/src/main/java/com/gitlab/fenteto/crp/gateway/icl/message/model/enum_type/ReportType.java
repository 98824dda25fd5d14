/*
 * Lists the report types A1 and A4, whose JSON codes equal their names, with a class-load table to
 * read codes back.
 */
package com.gitlab.fenteto.crp.gateway.icl.message.model.enum_type;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import java.util.HashMap;
import java.util.Map;

public enum ReportType {
    A1("A1"),
    A4("A4");

    private static Map<String, ReportType> codeMap;

    static {
        codeMap = new HashMap<>();
        for(ReportType v: ReportType.values()) {
            codeMap.put(v.code, v);
        }
    }

    private String code;

    ReportType(String code) {
        this.code = code;
    }

    @JsonValue
    public String getCode() {
        return code;
    }

    /**
     * Any other value, such as "A2", returns null.
     */
    @JsonCreator
    public static ReportType fromCode(String code) {
        return codeMap.get(code);
    }

    /**
     * Prints e.g. "A4 [A4]".
     */
    public String toString() {
        return name() + " [" + code + "]";
    }
}
