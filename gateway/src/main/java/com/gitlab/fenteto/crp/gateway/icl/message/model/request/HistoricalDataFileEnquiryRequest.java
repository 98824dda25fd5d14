package com.gitlab.fenteto.crp.gateway.icl.message.model.request;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.gitlab.fenteto.crp.gateway.icl.message.model.common.BusinessDocument;
import com.gitlab.fenteto.crp.gateway.icl.message.model.date.ISODateTimeLocal;

import java.util.Date;
import java.util.List;

import lombok.Data;
import lombok.NoArgsConstructor;
import org.springframework.lang.NonNull;

/**
 * Model of historical data file enquiry request
 */
@Data
@NoArgsConstructor
public class HistoricalDataFileEnquiryRequest implements BusinessDocument {

    /**
     * Participant codes
     */
    @JsonProperty(value = "pt_code")
    private List<String> participantCodes;

    /**
     * Lower bound of the date time range
     */
    @NonNull
    @JsonProperty(value = "from_date_time")
    @ISODateTimeLocal
    private Date fromDateTime;

    /**
     * Upper bound of the date time range
     */
    @NonNull
    @JsonProperty(value = "to_date_time")
    @ISODateTimeLocal
    private Date toDateTime;

    /**
     * File name
     */
    @JsonProperty(value = "fileName")
    private String fileName;

}
