/*
 * Request body for downloading a PMDS credit report, a BusinessDocument whose fields Jackson maps
 * to snake_case keys; Lombok generates the accessors, equals, hashCode, toString and the
 * no-argument constructor.
 */
package com.gitlab.fenteto.crp.gateway.icl.message.model.request;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.gitlab.fenteto.crp.gateway.icl.message.model.common.BusinessDocument;

import lombok.Data;
import lombok.NoArgsConstructor;
import org.springframework.lang.NonNull;

/**
 * Model of PMDS credit report download request
 */

@Data
@NoArgsConstructor
public class PMDSCreditReportDownloadRequest implements BusinessDocument {

    /**
     * Lombok adds a null check to setters of fields marked with an annotation named NonNull, so
     * setFileName(null) throws NullPointerException.
     */
    @NonNull
    @JsonProperty(value = "file_name")
    private String fileName;

    /**
     * The JSON key is rpt_generator, not the field name.
     */
    @NonNull
    @JsonProperty(value = "rpt_generator")
    private String generatedBy;

    /**
     * ToStringSerializer writes the number as a JSON string, so 1024 is sent as "1024".
     */
    @JsonProperty(value = "byte_received")
    @JsonSerialize(using = ToStringSerializer.class)
    private Integer byteReceived;
}
