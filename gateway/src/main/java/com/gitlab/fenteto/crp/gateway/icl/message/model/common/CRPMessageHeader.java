/*
 * Models a CRP message header holding one version string, serialized by Jackson as "version" and
 * omitted when null, alongside a static list of accepted versions.
 */
package com.gitlab.fenteto.crp.gateway.icl.message.model.common;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Arrays;
import java.util.List;

import lombok.Data;
import lombok.Getter;

import org.springframework.lang.NonNull;

@Data
@JsonInclude(JsonInclude.Include.NON_NULL)
public class CRPMessageHeader {

    public static final String VER_1 = "1";

    /**
     * Fixed-size list from Arrays.asList, so add or remove on it throw
     * UnsupportedOperationException.
     */
    private static final List<String> ACCEPTED_VERSIONS = Arrays.asList(VER_1);

    /**
     * Defaults to VER_1; a new version must also be added to ACCEPTED_VERSIONS.
     */
    @Getter
    @NonNull
    @JsonProperty(value = "version")
    private String version = VER_1;

    /**
     * Returns the same list instance on every call, holding only VER_1.
     */
    public static List<String> getAcceptedVersions () {
        return ACCEPTED_VERSIONS;
    }

}
