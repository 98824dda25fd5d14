/*
 * Jackson-mapped summary of one logged message: its ID, type, route, status, return code and
 * creation time. Lombok generates accessors, equals, hashCode and toString.
 */
package com.gitlab.fenteto.crp.gateway.icl.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.gitlab.fenteto.crp.gateway.icl.enum_type.CRPMessageStatus;
import com.gitlab.fenteto.crp.gateway.icl.enum_type.MessageType;
import com.gitlab.fenteto.crp.gateway.icl.message.model.enum_type.ReturnCode;

import java.time.Instant;

import lombok.Data;

@Data
public class CRPMessageLogRecord {
    @JsonProperty("messageId")
    private String messageId;

    @JsonProperty("messageType")
    private MessageType messageType;

    @JsonProperty("source")
    private String source;

    @JsonProperty("destination")
    private String destination;

    @JsonProperty("messageStatus")
    private CRPMessageStatus messageStatus;

    @JsonProperty("returnCode")
    private ReturnCode returnCode;

    /**
     * How this Instant is written to JSON depends on the ObjectMapper setup, such as a registered
     * Java time module.
     */
    @JsonProperty("creationTime")
    private Instant creationTime;

    /**
     * Related messages are referenced by plain string IDs, not object references.
     */
    @JsonProperty("parentMessageId")
    private String parentMessageId;

    @JsonProperty("respondedMessageId")
    private String respondedMessageId;
}
