package com.gitlab.fenteto.crp.gateway.icl.message.model.notification;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.gitlab.fenteto.crp.gateway.icl.message.model.DCRReferenceInformation;
import com.gitlab.fenteto.crp.gateway.icl.message.model.common.BusinessDocument;
import com.gitlab.fenteto.crp.gateway.icl.message.model.date.ISODateTimeLocal;
import com.gitlab.fenteto.crp.gateway.icl.message.model.enum_type.CompressAlgorithm;
import com.gitlab.fenteto.crp.gateway.icl.message.model.enum_type.DataSubmissionType;
import com.gitlab.fenteto.crp.gateway.icl.message.model.enum_type.FileAction;
import com.gitlab.fenteto.crp.gateway.icl.message.model.enum_type.FileFormat;

import java.util.Date;

import lombok.Data;
import lombok.NoArgsConstructor;

import org.springframework.lang.NonNull;

@Data
@NoArgsConstructor
public class DataFileDownloadNotification implements BusinessDocument {

    /**
     * Submission_Type
     *
     * Identification of the type of data to be submitted to DCR.
     */
    @NonNull
    @JsonProperty("submission_type")
    private DataSubmissionType submissionType;

    /**
     * DCR reference information
     */
    @JsonProperty("dcr_ref_info")
    private DCRReferenceInformation dcrRefInfo;

    /**
     * File_Name
     *
     * Name of the Data File.
     */
    @NonNull
    @JsonProperty("file_name")
    private String fileName;

    /**
     * File_Size
     *
     * File size in byte of the data to be submitted.
     */
    @NonNull
    @JsonProperty("file_size")
    @JsonSerialize(using = ToStringSerializer.class)
    private Integer fileSize;

    /**
     * File_Action
     *
     * Define If FULL refresh or DELTA updating mode is to be used.
     */
    @NonNull
    @JsonProperty("file_action")
    private FileAction fileAction;

    /**
     * File_Checksum
     *
     * The checksum of the data file.
     */
    @NonNull
    @JsonProperty("file_checksum")
    private String fileChecksum;

    /**
     * File_Version
     *
     * The file version of the content format.
     */
    @NonNull
    @JsonProperty("file_version")
    @JsonSerialize(using = ToStringSerializer.class)
    private Integer fileVersion;

    /**
     * Data_Format
     *
     * It specifies the format of the data records in the data file.
     */
    @NonNull
    @JsonProperty("data_format")
    private FileFormat dataFormat;

    /**
     * Data_Compression
     *
     * It specifies the compression algorithm for the data file.
     */
    @NonNull
    @JsonProperty("data_compression")
    private CompressAlgorithm dataCompression;

    /**
     * File_Upload_Date_Time
     *
     * The file upload date time. Format – ISO8601
     */
    @NonNull
    @JsonProperty("file_upload_date_time")
    @ISODateTimeLocal
    private Date fileUploadDateTime;

    /**
     * No of Records
     * • The number of records contained in the data file
     */
    @NonNull
    @JsonProperty("no_of_records")
    @JsonSerialize(using = ToStringSerializer.class)
    private Integer recordNumber;
}
