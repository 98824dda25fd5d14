package com.gitlab.fenteto.crp.gateway.icl.message.model.request;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.gitlab.fenteto.crp.gateway.icl.message.model.common.BusinessDocument;
import com.gitlab.fenteto.crp.gateway.icl.message.model.enum_type.ActionType;
import com.gitlab.fenteto.crp.gateway.icl.message.model.enum_type.CompressAlgorithm;
import com.gitlab.fenteto.crp.gateway.icl.message.model.enum_type.FileFormat;

import lombok.Data;
import lombok.NoArgsConstructor;

import org.springframework.lang.NonNull;

/**
 * Upload the credit report inquiry file.
 */
@Data
@NoArgsConstructor
public class PMDSCreditReportEnquiryUploadRequest implements BusinessDocument {

    /**
     * Action type for uploading file
     */
    @NonNull
    @JsonProperty("action_type")
    private ActionType actionType;

    /**
     * File name of inquiry
     */
    @NonNull
    @JsonProperty("file_name")
    private String fileName;

    /**
     * Size of file
     */
    @NonNull
    @JsonProperty("file_size")
    @JsonSerialize(using = ToStringSerializer.class)
    private Integer fileSize;

    /**
     * File checksum value
     */
    @NonNull
    @JsonProperty("file_checksum")
    private String fileChecksum;

    /**
     * Data file format
     */
    @NonNull
    @JsonProperty("data_format")
    private FileFormat dataFormat;

    /**
     * Data compression method
     */
    @NonNull
    @JsonProperty("data_compression")
    private CompressAlgorithm dataCompression;

    /**
     * Number of records in the requested file
     */
    @NonNull
    @JsonProperty("no_of_records")
    @JsonSerialize(using = ToStringSerializer.class)
    private Integer recordNumber;

    /**
     * Resume ID
     */
    @JsonProperty("resume_id")
    private String resumeId;

}
