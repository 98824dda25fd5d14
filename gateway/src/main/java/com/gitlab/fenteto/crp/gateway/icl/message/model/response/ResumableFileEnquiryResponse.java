/*
 * Answers a resumable file enquiry with how many bytes of the file have already been received.
 */
package com.gitlab.fenteto.crp.gateway.icl.message.model.response;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.gitlab.fenteto.crp.gateway.icl.message.model.response.common.CommonResponseMessage;

import java.math.BigInteger;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
@Data
public class ResumableFileEnquiryResponse extends CommonResponseMessage {
    /**
     * ToStringSerializer writes the BigInteger as a JSON string, for example 5368709120 becomes
     * "5368709120", so readers that parse numbers as doubles lose no digits.
     */
    @JsonProperty("received_byte")
    @JsonSerialize(using = ToStringSerializer.class)
    private BigInteger receivedByte;
}
