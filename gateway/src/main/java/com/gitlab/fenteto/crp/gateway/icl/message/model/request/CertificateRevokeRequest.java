package com.gitlab.fenteto.crp.gateway.icl.message.model.request;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.gitlab.fenteto.crp.gateway.icl.message.model.common.BusinessDocument;
import com.gitlab.fenteto.crp.gateway.icl.message.model.enum_type.CertificateType;

import org.springframework.lang.NonNull;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * CertificateRevokeRequest
 */
// @formatter:off
@Data
@NoArgsConstructor
// @formatter:on
public class CertificateRevokeRequest implements BusinessDocument {

    /**
     * participant code
     */
    @JsonProperty("pt_code")
    @NonNull
    private String participantCode;

    /**
     * enums for cert type
     */
    @JsonProperty("cert_type")
    @NonNull
    private CertificateType certType;

    /**
     * certificate
     */
    @JsonProperty("cert")
    private String cert;
}
