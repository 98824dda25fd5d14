/*
 * Read-only result carrying decrypted data, built through a Lombok builder that Jackson also uses.
 */
package com.gitlab.fenteto.crp.gateway.acctmgmt.model;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonPOJOBuilder;

import lombok.Builder;
import lombok.Getter;

@Getter
@Builder
@JsonDeserialize(builder = ManualDecryptionResult.ManualDecryptionResultBuilder.class)
public class ManualDecryptionResult {
    private String encodedDecryptedData;

    /**
     * The empty prefix lets Jackson match JSON properties to the builder's unprefixed methods,
     * such as encodedDecryptedData.
     */
    @JsonPOJOBuilder(withPrefix = "")
    public static class ManualDecryptionResultBuilder {
    }
}
