/*
 * Holds the outcome of a CRA OC credit report enquiry: the parsed response message and the report
 * file bytes. The message can arrive either as a full root under "occra-message" or as a bare
 * envelope under "occra_message", which the setter wraps into a root. The getters then dig the
 * response body and message id out of that root without failing on missing parts.
 */
package com.gitlab.fenteto.crp.gateway.icl.message.model.response.craoc;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.gitlab.fenteto.crp.gateway.icl.message.model.common.CRAOCMessageRoot;
import com.gitlab.fenteto.crp.gateway.icl.message.model.common.CRPMessageEnvelope;
import com.gitlab.fenteto.crp.gateway.icl.message.model.common.CRPMessagePayload;
import com.gitlab.fenteto.crp.gateway.icl.message.model.common.CRPMessageRoot;

import java.util.Optional;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Result of a CRA OC credit report enquiry, holding the response message and file
 *
 */
@Data
@NoArgsConstructor
public class CRAOCCreditReportEnquiryResult {

    @JsonIgnore
    private String requestMessageId;

    @JsonIgnore
    private byte[] decryptedOccraFile;

    @JsonProperty("occra-message")
    private CRAOCMessageRoot<CRAOCCreditReportEnquiryResponse> occraMessage;

    @JsonProperty("occra-file")
    private byte[] occraFile;

    @JsonProperty(value = "occra_message")
    public void setOccraMessageRoot(CRPMessageEnvelope<CRAOCCreditReportEnquiryResponse> envelope) {
        // The root is created only when absent, so an existing root is kept and only its envelope
        // is replaced.
        if (occraMessage == null) {
            occraMessage = new CRAOCMessageRoot<>();
        }
        occraMessage.setCrpMessage(envelope);
    }

    @JsonIgnore
    public CRAOCCreditReportEnquiryResponse getResponse() {
        // If any link in the chain is null, the result is null rather than an exception.
        return Optional.ofNullable(occraMessage)
                .map(CRAOCMessageRoot::getCrpMessage)
                .map(CRPMessageEnvelope::getPayload)
                .map(CRPMessagePayload::getAppBody)
                .orElse(null);
    }

    @JsonIgnore
    public String getResponseMessageId() {
        return Optional.ofNullable(occraMessage)
            .map(CRPMessageRoot::getMessageId)
            .orElse(null);
    }
}
