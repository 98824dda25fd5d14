package com.gitlab.fenteto.crp.gateway.icl.message.model.request;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.gitlab.fenteto.crp.gateway.icl.message.model.common.BusinessDocument;
import com.gitlab.fenteto.crp.gateway.icl.message.model.date.ISODateTimeLocal;
import com.gitlab.fenteto.crp.gateway.icl.message.model.enum_type.CertificateType;

import java.time.Instant;

import org.springframework.lang.NonNull;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * CertificateUploadRequest
 */
// @formatter:off
@Data
@NoArgsConstructor
// @formatter:on
public class CertificateUploadRequest implements BusinessDocument {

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

    /**
     * Effective start time of the certificate
     */
    @JsonProperty("eff_start_date_time")
    @ISODateTimeLocal
    @NonNull
    private Instant effectiveStartDateTime;

    /**
     * Effective cutoff time of certificate
     */
    @JsonProperty("eff_end_date_time")
    @ISODateTimeLocal
    @NonNull
    private Instant effectiveEndDateTime;
}
