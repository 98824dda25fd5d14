/*
 * Generic JSON envelope pairing a header with a typed body. Because AppBody is erased at runtime,
 * deserializing needs the concrete body type supplied, or Jackson faces only the BusinessDocument
 * interface.
 */
package com.gitlab.fenteto.crp.gateway.icl.message.model.common;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import lombok.Data;
import lombok.NoArgsConstructor;

import org.springframework.lang.NonNull;

@JsonInclude(JsonInclude.Include.NON_NULL)
@Data
@NoArgsConstructor
public class CRPMessagePayload<AppBody extends BusinessDocument> {

    @NonNull
    @JsonProperty("app_header")
    private BusinessApplicationHeader appHeader;

    @NonNull
    @JsonProperty("app_body")
    private AppBody appBody;

    /**
     * Unlike the header and body, this list is not marked NonNull, and when null it is dropped
     * from the output.
     */
    @JsonProperty("sym_keys")
    private List<EncryptedSymmetricKey> encryptedSymmetricKeys;

}
