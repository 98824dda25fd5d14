package com.gitlab.fenteto.crp.gateway.icl.message.model.request;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.gitlab.fenteto.crp.gateway.icl.message.model.common.BusinessDocument;

import lombok.Data;
import lombok.NoArgsConstructor;

import org.springframework.lang.NonNull;

/**
 * we can download withdrawal prescribed consent list File from the ICL file
 * sharing platform.
 */
@Data
@NoArgsConstructor
public class PMDSWithdrawalPrescribedConsentListDownloadRequest implements BusinessDocument {

    /**
     * File Name
     */
    @NonNull
    @JsonProperty("file_name")
    private String fileName;

    /**
     * Participant code of the recipient
     */
    @NonNull
    @JsonProperty("pt_code")
    private String participantCode;

    /**
     * Used to track the last byte index downloaded
     */
    @JsonProperty("byte_received")
    @JsonSerialize(using = ToStringSerializer.class)
    private Integer byteReceived;

}
