/*
 * Classifies files by a one-letter JSON code: credit data, footprint, credit report and credit
 * enquiry.
 */
package com.gitlab.fenteto.crp.gateway.icl.message.model.enum_type;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import java.util.HashMap;
import java.util.Map;

public enum FileType {

    CREDIT_DATA_FILE("C"),
    FOOTPRINT_FILE("F"),
    CREDIT_REPORT_FILE("R"),
    CREDIT_ENQUIRY_FILE("E");

    private static Map<String, FileType> codeMap;

    static {
        // Built once when the enum is initialised. Codes must stay unique, because a repeated code
        // would overwrite the earlier entry.
        codeMap = new HashMap<>();
        for(FileType v: FileType.values()) {
            codeMap.put(v.code, v);
        }
    }

    private String code;

    FileType(String code) {
        this.code = code;
    }

    @JsonValue
    public String getCode() {
        return code;
    }

    /**
     * Unknown letters give null.
     */
    @JsonCreator
    public static FileType fromCode(String code) {
        return codeMap.get(code);
    }

    public String toString() {
        return name() + " [" + code + "]";
    }
}
