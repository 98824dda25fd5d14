/*
 * Carries the JSON body of a request to download a DCR file, identified by file name and version
 * plus the DCR reference and its initiator; Lombok generates the accessors and Jackson uses the
 * snake_case keys.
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
 * <p>class DCRFileDownloadRequest.</p>
 *
 */
@Data
@NoArgsConstructor
public class DCRFileDownloadRequest implements BusinessDocument {
    @NonNull
    @JsonProperty(value = "file_name")
    private String fileName;

    /**
     * Written as a JSON string rather than a number, so version 2 goes out as "2".
     */
    @NonNull
    @JsonProperty(value = "file_version")
    @JsonSerialize(using = ToStringSerializer.class)
    private Integer fileVersion;

    @NonNull
    @JsonProperty(value = "dcr_ref_id")
    private String dcrRefId;

    @NonNull
    @JsonProperty(value = "dcr_initiator")
    private String dcrInitiator;
}
