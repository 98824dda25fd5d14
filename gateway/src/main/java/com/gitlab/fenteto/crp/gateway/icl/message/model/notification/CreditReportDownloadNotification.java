/*
 * Describes a credit report file for download as a business document: its name, checksum, size,
 * compression, supplementary files, update time and generator, each bound to a snake_case JSON
 * key.
 */
package com.gitlab.fenteto.crp.gateway.icl.message.model.notification;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.gitlab.fenteto.crp.gateway.icl.message.model.FileInformation;
import com.gitlab.fenteto.crp.gateway.icl.message.model.common.BusinessDocument;
import com.gitlab.fenteto.crp.gateway.icl.message.model.date.ISODateTimeLocal;
import com.gitlab.fenteto.crp.gateway.icl.message.model.enum_type.CompressAlgorithm;

import java.util.Date;
import java.util.List;

import lombok.Data;
import org.springframework.lang.NonNull;

@Data
public class CreditReportDownloadNotification implements BusinessDocument {

    /**
     * This field has no non-null mark, unlike most fields in the class, so it may be absent.
     */
    @JsonProperty("ref_credit_rpt_req_file_name")
    private String refCreditReportReqFileName;

    @NonNull
    @JsonProperty("file_name")
    private String fileName;

    @NonNull
    @JsonProperty("file_checksum")
    private String fileChecksum;

    /**
     * ToStringSerializer writes the number as a JSON string, so a size of 2048 goes out as "2048"
     * rather than 2048.
     */
    @NonNull
    @JsonProperty("file_size")
    @JsonSerialize(using = ToStringSerializer.class)
    private Integer fileSize;

    @JsonProperty("data_compression")
    private CompressAlgorithm dataCompression;

    @NonNull
    @JsonProperty("sup_file_infos")
    private List<FileInformation> supplementaryFileInfos;

    @NonNull
    @JsonProperty("last_updated_time")
    @ISODateTimeLocal
    private Date lastUpdatedTime;

    @NonNull
    @JsonProperty("rpt_generator")
    private String generatedBy;

}
