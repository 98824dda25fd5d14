/*
 * Tells a participant when a client secret expires, as a business document whose three fields are
 * all marked non-null and mapped to snake_case JSON keys.
 */
package com.gitlab.fenteto.crp.gateway.icl.message.model.notification;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.gitlab.fenteto.crp.gateway.icl.message.model.common.BusinessDocument;
import com.gitlab.fenteto.crp.gateway.icl.message.model.date.ISODateTimeLocal;

import java.util.Date;

import lombok.Data;
import org.springframework.lang.NonNull;

@Data
public class ClientSecretRenewalNotification implements BusinessDocument {

    @NonNull
    @JsonProperty("pt_code")
    private String participantCode;

    @NonNull
    @JsonProperty("client_id")
    private String clientId;

    @NonNull
    @JsonProperty("expiry_date_time")
    @ISODateTimeLocal
    private Date expiryDateTime;
}
