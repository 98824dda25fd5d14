/*
 * Adds a list of report details to the inherited common response fields; equals, hashCode and
 * toString also cover the superclass.
 */
package com.gitlab.fenteto.crp.gateway.icl.message.model.response;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.gitlab.fenteto.crp.gateway.icl.message.model.ReportDetail;
import com.gitlab.fenteto.crp.gateway.icl.message.model.response.common.CommonResponseMessage;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * CRP's reply to a report enquiry (rpt.enq.rsp.01): the reports available.
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class ReportEnquiryResponse extends CommonResponseMessage {
    /**
     * Read from and written to the JSON key "results"; it is null when that key is absent.
     */
    @JsonProperty("results")
    private List<ReportDetail> results;
}
