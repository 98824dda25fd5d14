package com.gitlab.fenteto.crp.gateway.icl.message.model.response;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.gitlab.fenteto.crp.gateway.icl.message.model.FileRecord;
import com.gitlab.fenteto.crp.gateway.icl.message.model.response.common.CommonResponseMessage;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * CRP's reply to a historical data file or footprint enquiry: the files found.
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class HistoricalDataFileEnquiryResponse extends CommonResponseMessage {
    @JsonProperty("results")
    private List<FileRecord> results;
}
