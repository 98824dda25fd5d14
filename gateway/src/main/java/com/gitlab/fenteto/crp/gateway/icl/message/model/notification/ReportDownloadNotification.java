/*
 * Describes a report file with participant code, report id and name, size, checksum and report
 * date. The JSON keys are short forms (pt_code, rpt_id, rpt_name, rpt_date) bound to longer Java
 * names, so callers reading raw JSON must use the keys.
 */
package com.gitlab.fenteto.crp.gateway.icl.message.model.notification;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.gitlab.fenteto.crp.gateway.icl.message.model.common.BusinessDocument;
import com.gitlab.fenteto.crp.gateway.icl.message.model.date.DateLocal;

import java.util.Date;

import lombok.Data;
import lombok.NoArgsConstructor;

import org.springframework.lang.NonNull;

@Data
@NoArgsConstructor
public class ReportDownloadNotification implements BusinessDocument {

    @NonNull
    @JsonProperty("pt_code")
    private String participantCode;

    @NonNull
    @JsonProperty("rpt_id")
    private String reportId;

    @NonNull
    @JsonProperty("rpt_name")
    private String reportName;

    /**
     * The size goes out as a string, so 512 becomes "512".
     */
    @NonNull
    @JsonProperty("file_size")
    @JsonSerialize(using= ToStringSerializer.class)
    private Integer fileSize;

    @NonNull
    @JsonProperty("file_checksum")
    private String fileChecksum;

    @NonNull
    @JsonProperty("rpt_date")
    @DateLocal
    private Date reportDate;

}
