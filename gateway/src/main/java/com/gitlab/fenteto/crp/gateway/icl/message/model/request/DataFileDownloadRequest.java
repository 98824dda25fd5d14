/*
 * Holds the JSON body for downloading a data file by name and version, with an optional count of
 * bytes already received; Lombok supplies the accessors and the no-argument constructor.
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
 * <p>class DataFileDownloadRequest.</p>
 *
 */
@Data
@NoArgsConstructor
public class DataFileDownloadRequest implements BusinessDocument {
    @NonNull
    @JsonProperty(value = "file_name")
    private String fileName;

    @NonNull
    @JsonProperty(value = "file_version")
    @JsonSerialize(using = ToStringSerializer.class)
    private Integer fileVersion;

    /**
     * Carries no non-null marker, so it may be left unset; like the version it is written as a
     * string, so 1024 becomes "1024".
     */
    @JsonProperty(value = "byte_received")
    @JsonSerialize(using = ToStringSerializer.class)
    private Integer byteReceived;
}
