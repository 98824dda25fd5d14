package com.gitlab.fenteto.crp.gateway.icl.message.model.common.header;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;
import org.springframework.lang.NonNull;

/**
 * Header block naming the participant that transmits the message and the one that receives it.
 */
@Getter
@Setter
@EqualsAndHashCode
@ToString
public class TransportInformation {

    @NonNull
    @JsonProperty("from")
    private String from;

    @NonNull
    @JsonProperty("to")
    private String to;

}
