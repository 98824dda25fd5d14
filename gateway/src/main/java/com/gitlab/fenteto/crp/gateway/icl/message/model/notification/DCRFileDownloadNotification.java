package com.gitlab.fenteto.crp.gateway.icl.message.model.notification;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.gitlab.fenteto.crp.gateway.icl.message.model.common.BusinessDocument;
import com.gitlab.fenteto.crp.gateway.icl.message.model.date.ISODateTimeLocal;
import com.gitlab.fenteto.crp.gateway.icl.message.model.enum_type.ActionType;
import com.gitlab.fenteto.crp.gateway.icl.message.model.enum_type.CompressAlgorithm;

import java.util.Date;

import lombok.Data;
import lombok.NoArgsConstructor;

import org.springframework.lang.NonNull;

/**
 * The DcrFileDownloadNotification document is used to notify the contributer
 * that a file is being updated.
 */
@Data
@NoArgsConstructor
public class DCRFileDownloadNotification implements BusinessDocument {
    /**
     * Date and time for the creation of the DCR file. Format: ISODateTime
     */
    @NonNull
    @JsonProperty("dcr_creation_date_time")
    @ISODateTimeLocal
    private Date dcrCreationDateTime;
    /**
     * DCR reference ID.
     */
    @NonNull
    @JsonProperty("dcr_ref_id")
    private String dcrRefId;
    /**
     * File name in the repository.
     */
    @NonNull
    @JsonProperty("file_name")
    private String fileName;
    /**
     * Checksum to check data consistency.
     */
    @NonNull
    @JsonProperty("file_checksum")
    private String fileChecksum;
    /**
     * Version number of the file in the repository. Format: String
     */
    @NonNull
    @JsonProperty("file_version")
    @JsonSerialize(using = ToStringSerializer.class)
    private Integer fileVersion;
    /**
     * File size (compressed or uncompressed). Format: String
     */
    @NonNull
    @JsonProperty("file_size")
    @JsonSerialize(using = ToStringSerializer.class)
    private Integer fileSize;
    /**
     * Upload date and time of the file. Format: ISODateTime
     */
    @NonNull
    @JsonProperty("file_upload_date_time")
    @ISODateTimeLocal
    private Date fileUploadDateTime;
    /**
     * Type of file. For example, CSV or ZIP. Format: MIMEType
     */
    @NonNull
    @JsonProperty("data_mime_type")
    private String dataMimeType;
    /**
     * If archive, type of compression. Format: CompressAlgorithm
     */
    @JsonProperty("data_compression")
    private CompressAlgorithm dataCompression;
    /**
     * User or technical identifier of the source that initiated the update.
     */
    @NonNull
    @JsonProperty("dcr_initiator")
    private String dcrInitiator;
    /**
     * Technical identifier of the initiation of an update. Format: ActionType
     */
    @NonNull
    @JsonProperty("action_type")
    private ActionType actionType;
}
