package com.gitlab.fenteto.crp.gateway.icl.message.model.notification;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.gitlab.fenteto.crp.gateway.icl.message.model.common.BusinessDocument;
import com.gitlab.fenteto.crp.gateway.icl.message.model.date.ISODateTimeLocal;

import java.util.Date;

import lombok.Data;
import lombok.NoArgsConstructor;

import org.springframework.lang.NonNull;

/**
 * Business document with one field: the expiry time of the participant's current message signing
 * key. It is sent as exp_date_time, though the Java name is expirationDateTime.
 */
@Data
@NoArgsConstructor
public class MessageSigningKeyExpiryNotification implements BusinessDocument {

    /**
     * Expiry_Date_Time
     * The expiration datetime of the participant’s current message signing key.
     * Format: ISO DateTime
     */
    @NonNull
    @JsonProperty("exp_date_time")
    @ISODateTimeLocal
    private Date expirationDateTime;
}
