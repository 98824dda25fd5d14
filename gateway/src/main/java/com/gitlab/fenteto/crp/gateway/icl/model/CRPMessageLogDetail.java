/*
 * Extends the log record with sender, receiver and message body; Lombok equality also compares the
 * inherited record fields.
 */
package com.gitlab.fenteto.crp.gateway.icl.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class CRPMessageLogDetail extends CRPMessageLogRecord {
    @JsonProperty("sender")
    private String sender;

    @JsonProperty("receiver")
    private String receiver;

    @JsonProperty("messageBody")
    private String messageBody;
}
