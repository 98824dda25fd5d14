/*
 * Answers an encryption certificate enquiry with a list of participant certificates under the
 * cert_list key.
 */
package com.gitlab.fenteto.crp.gateway.icl.message.model.response;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.gitlab.fenteto.crp.gateway.icl.message.model.ParticipantCertificate;
import com.gitlab.fenteto.crp.gateway.icl.message.model.response.common.CommonResponseMessage;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class EncryptionCertificateEnquiryResponse extends CommonResponseMessage {
    @JsonProperty("cert_list")
    private List<ParticipantCertificate> certificateList;
}
