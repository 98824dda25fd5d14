package com.gitlab.fenteto.crp.gateway.constant;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import java.util.HashMap;
import java.util.Map;

/**
 * Code of messages
 */
public enum ApiResponseCode implements IApiResponseCode {

    NORMAL("0000"),                         // normal
    REQUIRED_APPROVAL("0001"),              // required approval
    INVALID_API_KEY("G999"),                // Invalid API Key
    INVALID_AUTHORIZATION("G998"),          // Invalid authorization
    PARAMETER_IMPERFECT("G001"),            // parameter imperfect
    SYSTEM_CONFIGURATION_NOT_WELL_DEFINED("G002"),      // system configuration not well defined
    CRP_SERVER_CERTIFICATE_NOT_SET("G003"),             // crp server certificate not set
    MESSAGE_SIGNING_SECRET_NOT_SET("G004"),             // message signing secret not set
    ENCRPYTION_CERTIFICATE_NOT_SET("G005"),             // Encryption Certificate Not Set
    CANNOT_OPEN_INPUT_STREAM("I001"),       // Cannot open input stream

    SSO_TOKEN_INVALID("SA01"),              // SSO_TOKEN_INVALID
    SSO_SERVER_ERROR("SA02"),               // Crp Sso Server Error

    INVALID_LICENSE_FILE("L001"),           // invalid license file
    INVALID_LICENSE("L002"),                // invalid license
    NO_VALID_LICENSE("L003"),               // no valid license
    LICENSE_RESTRICTION("L004"),            // license restriction

    ACTION_NOT_AVAILABLE("9998"),           // action not available
    SYSTEM_ERROR("9999");                   // system error

    static private Map<String, ApiResponseCode> codeMap = new HashMap<>();

    static {
        // Runs after every constant is built, so values() is complete. If two constants shared a
        // code, the later one would win the lookup.
        for (ApiResponseCode v : values()) {
            codeMap.put(v.code, v);
        }
    }

    private String code;

    ApiResponseCode(String code) {
        this.code = code;
    }

    /**
     * Jackson writes the enum as its code, such as "G999".
     */
    @JsonValue
    @Override
    public String getCode() {
        return this.code;
    }

    /**
     * Jackson reads this enum from its code string, not its name. An unknown code, or null, gives
     * null rather than an exception, so callers must check for it.
     */
    @JsonCreator
    public static ApiResponseCode fromCode(String code) {
        return codeMap.get(code);
    }

    /**
     * For example, NORMAL prints as "NORMAL [0000]".
     */
    @Override
    public String toString() {
        return name() + " [" + code + "]";
    }
}
