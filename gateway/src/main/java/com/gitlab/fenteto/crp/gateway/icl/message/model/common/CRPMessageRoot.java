/*
 * Wraps a CRP message envelope as the JSON root object under "crp_message". Its convenience
 * getters read the message id, message type and source from the envelope's payload application
 * header, and return null as soon as any level is missing. They are marked JsonIgnore, so they
 * never show up as extra JSON fields. toMultipartFile turns the whole root into a JSON upload
 * file.
 */
package com.gitlab.fenteto.crp.gateway.icl.message.model.common;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.gitlab.fenteto.crp.gateway.file.CRPMultipartFile;
import com.gitlab.fenteto.crp.gateway.icl.enum_type.MessageType;

import lombok.Data;
import lombok.NoArgsConstructor;

import org.springframework.lang.NonNull;
import org.springframework.web.multipart.MultipartFile;

/**
 * Null fields are left out when written, so an empty envelope part adds no key.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@Data
@NoArgsConstructor
public class CRPMessageRoot<AppBody extends BusinessDocument> {

    /**
     * Serializes this root with the given ObjectMapper, which must be the one the signature hashed
     * the payload with. The file is built with a null name and original filename.
     */
    @JsonIgnore
    public MultipartFile toMultipartFile(ObjectMapper objectMapper) throws JsonProcessingException {
        // The bytes are exactly what the given mapper writes, so any other mapper could change the
        // signed payload's bytes.
        return new CRPMultipartFile(null, null, "application/json", objectMapper.writeValueAsBytes(this));
    }
    
    @JsonIgnore
    public String getMessageId() {
        // Each level is checked in turn, so a partly built or partly parsed message gives null
        // rather than throwing.
        if ( crpMessage != null 
        		&& crpMessage.getPayload() != null 
        		&& crpMessage.getPayload().getAppHeader() != null) {
        	return crpMessage.getPayload().getAppHeader().getMsgId();
        }
        return null;
    }
    
    @JsonIgnore
    public MessageType getMessageType() {
        if ( crpMessage != null 
        		&& crpMessage.getPayload() != null 
        		&& crpMessage.getPayload().getAppHeader() != null) {
        	return crpMessage.getPayload().getAppHeader().getMessageType();
        }
        return null;
    }

    @JsonIgnore
    public String getSourceFrom() {
        // The source sits one level deeper, under bnes, so that block must also be present.
        if ( crpMessage != null 
        		&& crpMessage.getPayload() != null 
        		&& crpMessage.getPayload().getAppHeader() != null
        		&& crpMessage.getPayload().getAppHeader().getBnes() != null) {
        	return crpMessage.getPayload().getAppHeader().getBnes().getSrc();
        }
        return null;
    }

    public CRPMessageRoot(@NonNull final CRPMessageEnvelope<AppBody> crpMessage) {
        // The no-args constructor leaves crpMessage null, so the getters still guard it.
        if (crpMessage == null) {
            throw new NullPointerException("crpMessage is marked non-null but is null");
        }
        this.crpMessage = crpMessage;
    }

    @NonNull
    @JsonProperty("crp_message")
    private CRPMessageEnvelope<AppBody> crpMessage;

}
