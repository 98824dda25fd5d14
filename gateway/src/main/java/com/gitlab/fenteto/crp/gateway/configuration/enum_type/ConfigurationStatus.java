/*
 * Enumerates configuration statuses, each tied to an integer code that Jackson writes and reads in
 * place of the constant name.
 */
package com.gitlab.fenteto.crp.gateway.configuration.enum_type;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;
import com.gitlab.fenteto.crp.gateway.enum_type.ValuedEnum;

import java.util.HashMap;
import java.util.Map;

public enum ConfigurationStatus implements ValuedEnum<Integer> {
    NOT_ACTIVATED(0),
    ACTIVATED(1),
    PENDING_PURGE(9),
    ;

    private Integer code;
    /**
     * Filled once by the static block from every constant, so fromCode is a single map lookup;
     * codes must stay unique, or a later constant would overwrite an earlier one.
     */
    private static Map<Integer, ConfigurationStatus> codeMap = new HashMap<>();

    static {
        for (ConfigurationStatus v : ConfigurationStatus.values()) {
            codeMap.put(v.code, v);
        }
    }

    ConfigurationStatus(Integer code) {
        this.code = code;
    }

    @Override
    @JsonValue
    public Integer getCode() {
        return code;
    }

    @JsonCreator
    public static ConfigurationStatus fromCode(Integer code) {
        // Returns null for an unknown or null code, for example 2, rather than throwing.
        return codeMap.get(code);
    }

    @Override
    public String toString() {
        // Prints the name followed by its code, for example "ACTIVATED [1]".
        return name() + " [" + code + "]";
    }
}
