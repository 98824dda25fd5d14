package com.gitlab.fenteto.crp.gateway.icl.message.model.request;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.gitlab.fenteto.crp.gateway.icl.message.model.common.BusinessDocument;

import lombok.Data;
import lombok.NoArgsConstructor;

import org.springframework.lang.NonNull;

/**
 * Download the report file from the ICL file sharing platform.
 */
@Data
@NoArgsConstructor
public class ReportDownloadRequest implements BusinessDocument {

    /**
     * Participant code of the recipient
     */
    @NonNull
    @JsonProperty("pt_code")
    private String participantCode;

    /**
     * Report identifier
     */
    @NonNull
    @JsonProperty("rpt_id")
    private String reportId;

    /**
     * Report name
     */
    @NonNull
    @JsonProperty("rpt_name")
    private String reportName;

    /**
     * Used to track the last byte index downloaded
     */
    @JsonProperty("byte_received")
    @JsonSerialize(using = ToStringSerializer.class)
    private Integer byteReceived;

}
