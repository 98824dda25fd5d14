/*
 * Defines the gateway's API result codes, each tied to a short string; Jackson writes a constant
 * as that string and reads it back through a lookup map built once at class load.
 */
package com.gitlab.fenteto.crp.gateway.constant;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import java.util.HashMap;
import java.util.Map;

public enum ApiResponseCode implements IApiResponseCode {
    NORMAL("0000"),
    REQUIRED_APPROVAL("0001"),
    INVALID_API_KEY("G999"),
    INVALID_AUTHORIZATION("G998"),
    PARAMETER_IMPERFECT("G001"),
    SYSTEM_CONFIGURATION_NOT_WELL_DEFINED("G002"),
    CRP_SERVER_CERTIFICATE_NOT_SET("G003"),
    MESSAGE_SIGNING_SECRET_NOT_SET("G004"),
    ENCRPYTION_CERTIFICATE_NOT_SET("G005"),
    CANNOT_OPEN_INPUT_STREAM("I001"),
    ACTION_NOT_AVAILABLE("9998"),
    SYSTEM_ERROR("9999");

    private static Map<String, ApiResponseCode> codeMap = new HashMap<>();
    private String code;

    static {
        // Runs after every constant exists; the shown codes are all distinct, so no entry
        // overwrites another.
        for (ApiResponseCode v : ApiResponseCode.values()) {
            codeMap.put(v.code, v);
        }
    }

    ApiResponseCode(String code) {
        this.code = code;
    }

    @Override
    @JsonValue
    public String getCode() {
        return code;
    }

    @JsonCreator
    public static ApiResponseCode fromCode(String code) {
        // An unknown or null code returns null rather than throwing.
        return codeMap.get(code);
    }

    @Override
    public String toString() {
        // NORMAL prints as "NORMAL [0000]"; JSON output still uses the bare code via getCode.
        return this.name() + " [" + code + "]";
    }
}
