/*
 * Gives each secret state an integer code, and Jackson reads and writes that number in JSON
 * instead of the constant name.
 */
package com.gitlab.fenteto.crp.gateway.acctmgmt.enum_type;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;
import com.gitlab.fenteto.crp.gateway.enum_type.ValuedEnum;

import java.util.HashMap;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Getter;

@AllArgsConstructor
public enum SecretStatus implements ValuedEnum<Integer> {

    ACTIVE( 1),
    INACTIVE( 0),
    REVOKED( 2);

    private static Map<Integer, SecretStatus> codeMap;

    // lookup from code to constant, used by fromCode
    static{
        codeMap = new HashMap<Integer, SecretStatus>();
        for(SecretStatus v :values()){
            codeMap.put(v.code, v);
        }
    }

    /**
     * Serialised as the bare number, so REVOKED appears in JSON as 2.
     */
    @JsonValue
    @Getter private Integer code;

    /**
     * An unknown code, or null, returns null rather than throwing, e.g. fromCode(3) yields null.
     */
    @JsonCreator
    public static SecretStatus fromCode(Integer code) {
        return codeMap.get(code);
    }

    @Override
    public String toString() {
        // Prints as "REVOKED [2]"; JSON output still uses only the code.
        return name() + " [" + code + "]";
    }
}
