/*
 * Describes a data file being submitted: how it is submitted, its name, size, checksum, data
 * format, compression, record count and file action, with optional DCR reference details and a
 * resume identifier. Jackson maps each field to its snake_case key, and Lombok generates the
 * accessors.
 */
package com.gitlab.fenteto.crp.gateway.icl.message.model.request;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.gitlab.fenteto.crp.gateway.icl.message.model.DCRReferenceInformation;
import com.gitlab.fenteto.crp.gateway.icl.message.model.common.BusinessDocument;
import com.gitlab.fenteto.crp.gateway.icl.message.model.enum_type.CompressAlgorithm;
import com.gitlab.fenteto.crp.gateway.icl.message.model.enum_type.DataSubmissionType;
import com.gitlab.fenteto.crp.gateway.icl.message.model.enum_type.FileAction;
import com.gitlab.fenteto.crp.gateway.icl.message.model.enum_type.FileFormat;

import lombok.Data;
import lombok.NoArgsConstructor;

import org.springframework.lang.NonNull;

/**
 * <p>class DataFileUploadRequest.</p>
 *
 */
@Data
@NoArgsConstructor
public class DataFileUploadRequest implements BusinessDocument {
    @NonNull
    @JsonProperty(value = "submission_type")
    private DataSubmissionType submissionType;

    /**
     * Optional, unlike the submission type; the nested object appears under its own key.
     */
    @JsonProperty(value = "dcr_ref_info")
    private DCRReferenceInformation dcrRefInfo;

    @NonNull
    @JsonProperty(value = "file_name")
    private String fileName;

    /**
     * Sent as a JSON string, so a size of 2048 is written as "2048".
     */
    @NonNull
    @JsonProperty(value = "file_size")
    @JsonSerialize(using = ToStringSerializer.class)
    private Integer fileSize;

    @NonNull
    @JsonProperty(value = "file_action")
    private FileAction fileAction;

    @NonNull
    @JsonProperty(value = "file_checksum")
    private String fileChecksum;

    @NonNull
    @JsonProperty(value = "data_format")
    private FileFormat dataFormat;

    @NonNull
    @JsonProperty(value = "data_compression")
    private CompressAlgorithm dataCompression;

    /**
     * Named recordNumber in Java but exchanged as no_of_records, and written as a string like the
     * size.
     */
    @NonNull
    @JsonProperty(value = "no_of_records")
    @JsonSerialize(using = ToStringSerializer.class)
    private Integer recordNumber;

    /**
     * Has no non-null marker, so it may stay null.
     */
    @JsonProperty(value = "resume_id")
    private String resumeId;
}
