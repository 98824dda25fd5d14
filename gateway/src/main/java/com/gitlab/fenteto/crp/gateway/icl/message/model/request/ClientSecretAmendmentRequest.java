package com.gitlab.fenteto.crp.gateway.icl.message.model.request;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.gitlab.fenteto.crp.gateway.icl.message.model.common.BusinessDocument;

import org.springframework.lang.NonNull;

import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.ToString;

/**
 * ClientSecretAmendmentRequest
 */
// @formatter:off
@Data
@NoArgsConstructor
// @formatter:on
public class ClientSecretAmendmentRequest implements BusinessDocument {

    /**
     * participant code
     */
    @JsonProperty("pt_code")
    @NonNull
    private String participantCode;

    /**
     * the authorized client id
     */
    @JsonProperty("client_id")
    @NonNull
    private String clientId;

    /**
     * original client secret
     */
    @JsonProperty("org_secret")
    @NonNull
    @ToString.Exclude
    private String originalClientSecret;

    /**
     * reset secret
     */
    @JsonProperty("new_secret")
    @NonNull
    @ToString.Exclude
    private String newClientSecret;
}
