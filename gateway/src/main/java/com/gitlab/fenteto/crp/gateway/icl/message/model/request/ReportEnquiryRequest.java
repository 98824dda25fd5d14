package com.gitlab.fenteto.crp.gateway.icl.message.model.request;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.gitlab.fenteto.crp.gateway.icl.message.model.common.BusinessDocument;
import com.gitlab.fenteto.crp.gateway.icl.message.model.date.DateLocal;

import java.util.Date;

import lombok.Data;
import lombok.NoArgsConstructor;

import org.springframework.lang.NonNull;

/**
 * The request from Participant to get the list of available reports.
 */
@Data
@NoArgsConstructor
public class ReportEnquiryRequest implements BusinessDocument {

    /**
     * Participant code of the recipient
     */
    @JsonProperty("pt_code")
    private String participantCode;

    /**
     * report identifier
     */
    @JsonProperty("rpt_id")
    private String reportId;

    /**
     * report date
     */
    @NonNull
    @JsonProperty("rpt_date")
    @DateLocal
    private Date reportDate;
}
