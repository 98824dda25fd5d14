/*
 * Holds the JSON body of a credit report download notification as a Lombok data class that
 * implements BusinessDocument, with Jackson mapping each snake_case key to a field through
 * JsonProperty. Fields marked NonNull are declared required. The request-file reference,
 * compression and report type carry no such mark and may stay null.
 */
package com.gitlab.fenteto.crp.gateway.icl.message.model.notification;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.gitlab.fenteto.crp.gateway.icl.message.model.FileInformation;
import com.gitlab.fenteto.crp.gateway.icl.message.model.common.BusinessDocument;
import com.gitlab.fenteto.crp.gateway.icl.message.model.date.ISODateTimeLocal;
import com.gitlab.fenteto.crp.gateway.icl.message.model.enum_type.CompressAlgorithm;
import com.gitlab.fenteto.crp.gateway.icl.message.model.enum_type.ReportType;

import java.util.Date;
import java.util.List;

import lombok.Data;
import lombok.NoArgsConstructor;
import org.springframework.lang.NonNull;

@Data
@NoArgsConstructor
public class PMDSCreditReportDownloadNotification implements BusinessDocument {

    /**
     * Not marked NonNull, so code reading this field must allow null.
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
     * ToStringSerializer writes this as a JSON string rather than a number, so a size of 2048 is
     * written as "2048".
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

    /**
     * The Java name differs from the wire key, so code uses generatedBy while JSON carries
     * rpt_generator.
     */
    @NonNull
    @JsonProperty("rpt_generator")
    private String generatedBy;

    @JsonProperty("report_type")
    private ReportType reportType;
}
