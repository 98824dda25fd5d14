package com.gitlab.fenteto.crp.gateway.icl.message.model.notification;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.gitlab.fenteto.crp.gateway.icl.message.model.common.BusinessDocument;
import com.gitlab.fenteto.crp.gateway.icl.message.model.date.ISODateTimeLocal;

import java.util.Date;

import lombok.Data;
import lombok.NoArgsConstructor;

import org.springframework.lang.NonNull;

/**
 * The DCRResponseReminderNotification document is used to notify the
 * contributer to respond to a proposal for file update.
 */
@Data
@NoArgsConstructor
public class DCRResponseReminderNotification implements BusinessDocument {
    /**
     * DCR reference ID.
     */
    @NonNull
    @JsonProperty("dcr_ref_id")
    private String dcrRefId;
    /**
     * Source, which initiated the update of a file.
     */
    @NonNull
    @JsonProperty("dcr_initiator")
    private String dcrInitiator;
    /**
     * Date and time the DCR was sent. Format: ISODateTime
     */
    @NonNull
    @JsonProperty("dcr_sent_date_time")
    @ISODateTimeLocal
    private Date dcrSentDateTime;
    /**
     * Maximum date and time given to the contributor to respond. Format: ISODateTime
     */
    @NonNull
    @JsonProperty("rsp_before_date_time")
    @ISODateTimeLocal
    private Date responseBeforeDateTime;
}
