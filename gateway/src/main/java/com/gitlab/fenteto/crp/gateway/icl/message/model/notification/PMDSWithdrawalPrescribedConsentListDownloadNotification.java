/*
 * Describes one withdrawal file with the same JSON keys and field rules as the non-withdrawal
 * download body. Jackson fills it through Lombok's no-argument constructor and setters, and only
 * data_compression lacks the @NonNull marker.
 */
package com.gitlab.fenteto.crp.gateway.icl.message.model.notification;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.gitlab.fenteto.crp.gateway.icl.message.model.common.BusinessDocument;
import com.gitlab.fenteto.crp.gateway.icl.message.model.enum_type.CompressAlgorithm;
import com.gitlab.fenteto.crp.gateway.icl.message.model.enum_type.FileFormat;

import lombok.Data;
import lombok.NoArgsConstructor;

import org.springframework.lang.NonNull;

@Data
@NoArgsConstructor
public class PMDSWithdrawalPrescribedConsentListDownloadNotification implements BusinessDocument {

    @NonNull
    @JsonProperty("file_name")
    private String fileName;

    @NonNull
    @JsonProperty("file_checksum")
    private String fileChecksum;

    /**
     * The size is written as a JSON string such as "4096", not as a number, because
     * ToStringSerializer calls toString on the Integer.
     */
    @NonNull
    @JsonProperty("file_size")
    @JsonSerialize(using= ToStringSerializer.class)
    private Integer fileSize;

    @NonNull
    @JsonProperty("data_format")
    private FileFormat dataFormat;

    @JsonProperty("data_compression")
    private CompressAlgorithm dataCompression;

    /**
     * Same string treatment for the record count; 0 is sent as "0", and an absent key leaves the
     * field null after reading.
     */
    @NonNull
    @JsonProperty("no_of_records")
    @JsonSerialize(using= ToStringSerializer.class)
    private Integer recordNumber;

}
