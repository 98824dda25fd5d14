/*
 * Maps the five-letter submission codes CONTR, AMEND and INLDL to contribution, amendment and
 * initial-load constants. Conversion runs both ways for JSON, through getCode and a static lookup
 * table.
 */
package com.gitlab.fenteto.crp.gateway.icl.message.model.enum_type;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import java.util.HashMap;
import java.util.Map;

public enum DataSubmissionType {
    DATA_CONTRIBUTION("CONTR"),
    DATA_AMENDMENT("AMEND"),
    INITIAL_DATA_LOAD("INLDL"),
    ;

    private static Map<String, DataSubmissionType> codeMap;

    static {
        codeMap = new HashMap<>();
        for(DataSubmissionType v: DataSubmissionType.values()) {
            codeMap.put(v.code, v);
        }
    }

    private String code;

    DataSubmissionType(String code) {
        this.code = code;
    }

    @JsonValue
    public String getCode() {
        return code;
    }

    /**
     * An unrecognised or null code returns null rather than throwing, so the caller sees no error
     * for an unknown submission type.
     */
    @JsonCreator
    public static DataSubmissionType fromCode(String code) {
        return codeMap.get(code);
    }

    public String toString() {
        return name() + " [" + code + "]";
    }
}
