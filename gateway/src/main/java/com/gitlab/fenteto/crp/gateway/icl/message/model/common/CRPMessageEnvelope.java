package com.gitlab.fenteto.crp.gateway.icl.message.model.common;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The envelope under "crp_message": protocol header, signed payload and the signature over it. The
 * header defaults to a version-1 header, since no sender sets it.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@Data
@NoArgsConstructor
public class CRPMessageEnvelope<AppBody extends BusinessDocument> {

    @JsonProperty("header")
    private CRPMessageHeader header = new CRPMessageHeader();

    @JsonProperty("payload")
    private CRPMessagePayload<AppBody> payload;

    @JsonProperty("signature")
    private String signature;

}
