/*
 * Adds a results list to the inherited common response fields; its Lombok equals, hashCode and
 * toString also cover the superclass fields.
 */
package com.gitlab.fenteto.crp.gateway.icl.message.model.response;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.gitlab.fenteto.crp.gateway.icl.message.model.MessageDetail;
import com.gitlab.fenteto.crp.gateway.icl.message.model.response.common.CommonResponseMessage;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * CRP's reply to a historical message enquiry (msg.enq.rsp.01): the messages found.
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class HistoricalMessageEnquiryResponse extends CommonResponseMessage {
    /**
     * Bound to the JSON key "results"; it stays null when the reply omits that key.
     */
    @JsonProperty("results")
    private List<MessageDetail> results;
}
