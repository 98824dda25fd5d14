/*
 * Wraps a list of participant certificates as a business document, serialized under the key
 * cert_list, with accessors generated by Lombok's @Data.
 */
package com.gitlab.fenteto.crp.gateway.icl.message.model.notification;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.gitlab.fenteto.crp.gateway.icl.message.model.ParticipantCertificate;
import com.gitlab.fenteto.crp.gateway.icl.message.model.common.BusinessDocument;

import java.util.List;

import lombok.Data;

@Data
public class CertificateExpiryNotification implements BusinessDocument {

    @JsonProperty("cert_list")
    private List<ParticipantCertificate> certificateList;

}
