package com.gitlab.fenteto.crp.gateway.icl.message.model.notification;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.gitlab.fenteto.crp.gateway.icl.message.model.common.BusinessDocument;
import com.gitlab.fenteto.crp.gateway.icl.message.model.date.ISODateTimeLocal;
import com.gitlab.fenteto.crp.gateway.icl.message.model.enum_type.CRPParticipantOperationState;

import java.util.Date;

import lombok.Data;
import lombok.NoArgsConstructor;

import org.springframework.lang.NonNull;

@Data
@NoArgsConstructor
public class OperationStateChangeNotification implements BusinessDocument {

    /**
     * PT_Code
     */
    @NonNull
    @JsonProperty("pt_code")
    private String participantCode;

    /**
     * From_State
     * The state before the change.
     */
    @JsonProperty("from_state")
    private CRPParticipantOperationState fromState;

    /**
     * To_State
     * The state after the change.
     */
    @NonNull
    @JsonProperty("to_state")
    private CRPParticipantOperationState toState;

    /**
     * Start_Date_Time
     * The start date time of the operation state.
     * Format: ISO DateTime
     */
    @NonNull
    @JsonProperty("start_date_time")
    @ISODateTimeLocal
    private Date startDateTime;

    /**
     * End_Date_Time
     * The end date time of the operation state.
     * Format: ISO DateTime
     */
    @NonNull
    @JsonProperty("end_date_time")
    @ISODateTimeLocal
    private Date endDateTime;
}
