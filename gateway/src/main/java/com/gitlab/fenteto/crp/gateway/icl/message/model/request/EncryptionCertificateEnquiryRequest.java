/*
 * Lists the participant codes whose encryption certificates are requested, sent as a JSON array
 * under the pt_code key.
 */
package com.gitlab.fenteto.crp.gateway.icl.message.model.request;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.gitlab.fenteto.crp.gateway.icl.message.model.common.BusinessDocument;

import java.util.List;

import lombok.Data;
import lombok.NoArgsConstructor;

import org.springframework.lang.NonNull;

@Data
@NoArgsConstructor
public class EncryptionCertificateEnquiryRequest implements BusinessDocument {
    @NonNull
    @JsonProperty(value = "pt_code")
    private List<String> participantCodes;
}
