package com.gitlab.fenteto.crp.gateway.icl.message.model.response;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.gitlab.fenteto.crp.gateway.icl.message.model.ParticipantDetail;
import com.gitlab.fenteto.crp.gateway.icl.message.model.response.common.CommonResponseMessage;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * CRP's reply to a credit provider or credit reference agency listing request (acc.lst.rsp.01): the participants found.
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class ParticipantListingResponse extends CommonResponseMessage {
    @JsonProperty("results")
    private List<ParticipantDetail> results;
}
