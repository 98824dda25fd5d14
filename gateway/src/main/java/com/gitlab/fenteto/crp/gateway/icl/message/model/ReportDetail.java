/*
 * Describes one report file for JSON exchange: participant code, report id and name, size,
 * checksum and report date, under snake_case keys. Lombok supplies accessors, equals/hashCode and
 * the no-arg constructor Jackson fills through setters; null fields are left out of output.
 */
package com.gitlab.fenteto.crp.gateway.icl.message.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.gitlab.fenteto.crp.gateway.icl.message.model.date.DateLocal;

import java.util.Date;

import lombok.Data;
import lombok.NoArgsConstructor;

import org.springframework.lang.NonNull;

@JsonInclude(JsonInclude.Include.NON_NULL)
@Data
@NoArgsConstructor
public class ReportDetail {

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
     * Written out as a JSON string rather than a number, so 2048 appears as "2048".
     */
    @NonNull
    @JsonProperty("file_size")
    @JsonSerialize(using = ToStringSerializer.class)
    private Integer fileSize;

    @NonNull
    @JsonProperty("file_checksum")
    private String fileChecksum;

    @NonNull
    @JsonProperty("rpt_date")
    @DateLocal
    private Date reportDate;
}
