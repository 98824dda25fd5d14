package com.gitlab.fenteto.crp.gateway.icl.message.model.request;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.gitlab.fenteto.crp.gateway.icl.message.model.common.BusinessDocument;

import lombok.Data;
import lombok.NoArgsConstructor;
import org.springframework.lang.NonNull;

/**
 * Model of message signing key regenerate request
 */
@Data
@NoArgsConstructor
public class MessageSigningKeyRegenerateRequest implements BusinessDocument {

    /**
     * Participant code
     */
    @NonNull
    @JsonProperty(value = "pt_code")
    private String participantCode;

}
