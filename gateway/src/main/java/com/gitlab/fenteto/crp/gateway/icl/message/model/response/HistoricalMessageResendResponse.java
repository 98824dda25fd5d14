package com.gitlab.fenteto.crp.gateway.icl.message.model.response;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.gitlab.fenteto.crp.gateway.icl.message.model.MessageResendResult;
import com.gitlab.fenteto.crp.gateway.icl.message.model.response.common.CommonResponseMessage;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * CRP's reply to a historical message resend request (msg.rsd.rsp.01): the result for each message.
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class HistoricalMessageResendResponse extends CommonResponseMessage {
    @JsonProperty("results")
    private List<MessageResendResult> results;
}
