/*
 * Header that CRPMessagePayload carries: message id, message-type code, transport and business
 * sub-headers and a creation timestamp, with null fields left out of JSON. The type code is kept
 * as the raw msg_type string and only turned into a MessageType when getMessageType is called, so
 * reading a message never depends on that lookup.
 */
package com.gitlab.fenteto.crp.gateway.icl.message.model.common;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.gitlab.fenteto.crp.gateway.icl.enum_type.MessageType;
import com.gitlab.fenteto.crp.gateway.icl.message.model.common.header.BusinessInformation;
import com.gitlab.fenteto.crp.gateway.icl.message.model.common.header.TransportInformation;
import com.gitlab.fenteto.crp.gateway.icl.message.model.date.ISODateTimeLocal;

import java.util.Date;

import lombok.Data;
import lombok.NoArgsConstructor;

import org.springframework.lang.NonNull;

@JsonInclude(JsonInclude.Include.NON_NULL)
@Data
@NoArgsConstructor
public class BusinessApplicationHeader {

    /**
     * Jackson ignores this getter, which would otherwise add a derived messageType key to the
     * output; it re-derives the value from msgType on each call.
     */
    @JsonIgnore
    public MessageType getMessageType() {
        return MessageType.fromCode(msgType);
    }

    @NonNull
    @JsonProperty("msg_id")
    private String msgId;

    @NonNull
    @JsonProperty("msg_type")
    private String msgType;

    @NonNull
    @JsonProperty("trans")
    private TransportInformation trans;

    @NonNull
    @JsonProperty("bnes")
    private BusinessInformation bnes;

    @NonNull
    @JsonProperty("creation_date_time")
    @ISODateTimeLocal
    private Date creationDateTime;

}
