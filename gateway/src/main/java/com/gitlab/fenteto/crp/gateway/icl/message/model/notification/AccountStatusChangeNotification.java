/*
 * Carries a participant's status change as a business document. Jackson maps each field to the
 * snake_case key named in @JsonProperty, and Lombok's @Data generates the accessors, equals,
 * hashCode and toString.
 */
package com.gitlab.fenteto.crp.gateway.icl.message.model.notification;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.gitlab.fenteto.crp.gateway.icl.message.model.common.BusinessDocument;
import com.gitlab.fenteto.crp.gateway.icl.message.model.date.ISODateTimeLocal;
import com.gitlab.fenteto.crp.gateway.icl.message.model.enum_type.CRPParticipantStatus2;

import java.util.Date;

import lombok.Data;
import org.springframework.lang.NonNull;

@Data
public class AccountStatusChangeNotification implements BusinessDocument {


    @NonNull
    @JsonProperty("pt_code")
    private String participantCode;

    /**
     * This is the only field here without a non-null mark, so the previous status may be absent.
     */
    @JsonProperty("from_status")
    private CRPParticipantStatus2 fromStatus;

    @NonNull
    @JsonProperty("to_status")
    private CRPParticipantStatus2 toStatus;

    @NonNull
    @JsonProperty("effect_date_time")
    @ISODateTimeLocal
    private Date effectiveDateTime;
}
