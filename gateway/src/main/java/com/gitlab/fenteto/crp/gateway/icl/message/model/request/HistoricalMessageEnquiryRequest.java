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
 * Model of historical message enquiry request
 */
@Data
@NoArgsConstructor
public class HistoricalMessageEnquiryRequest implements BusinessDocument {

    /**
     * Participant code
     */
    @NonNull
    @JsonProperty(value = "pt_code")
    private String participantCode;

    /**
     * Lower bound of the query date time range
     */
    @NonNull
    @JsonProperty(value = "start_date_time")
    @ISODateTimeLocal
    private Date startDateTime;

    /**
     * Upper bound of the query date time range
     */
    @JsonProperty(value = "end_date_time")
    @ISODateTimeLocal
    private Date endDateTime;

    /**
     * Message types
     */
    @JsonProperty(value = "msg_type")
    private List<String> msgType;

}
