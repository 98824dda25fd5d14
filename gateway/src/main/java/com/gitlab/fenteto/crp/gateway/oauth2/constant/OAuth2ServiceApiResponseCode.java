/*
 * Lists the OAuth2-specific response codes and maps each between its constant and its short code
 * string, which is also its JSON form.
 */
package com.gitlab.fenteto.crp.gateway.oauth2.constant;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;
import com.gitlab.fenteto.crp.gateway.constant.IApiResponseCode;

import java.util.HashMap;
import java.util.Map;

/**
 * OAuth2ServiceApiResponseCode
 */
public enum OAuth2ServiceApiResponseCode implements IApiResponseCode {

    /**
     * OAuth2 Token URL Invalid
     */
    OAUTH2_TOKEN_URL_INVALID("OA01"),

    /**
     * OAuth2 Verify URL Invalid
     */
    OAUTH2_VERIFY_URL_INVALID("OA02");

    private static Map<String, OAuth2ServiceApiResponseCode> codeMap = new HashMap<>();

    static {
        // Runs after all constants exist and fills the lookup, so fromCode is a plain map read; an
        // unknown or null code returns null.
        for (OAuth2ServiceApiResponseCode v : values()) {
            codeMap.put(v.code, v);
        }
    }

    private String code;

    OAuth2ServiceApiResponseCode(String code) {
        this.code = code;
    }

    @Override
    @JsonValue
    public String getCode() {
        return code;
    }

    @JsonCreator
    public static OAuth2ServiceApiResponseCode fromCode(String code) {
        return codeMap.get(code);
    }

    @Override
    public String toString() {
        // For example, OAUTH2_TOKEN_URL_INVALID prints as OAUTH2_TOKEN_URL_INVALID [OA01].
        return this.name() + " [" + this.code + "]";
    }
}
