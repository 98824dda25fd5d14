/*
 * Reuses the parent message root but maps its envelope to the JSON key "occra_message" and leaves
 * out null fields when serializing.
 */
package com.gitlab.fenteto.crp.gateway.icl.message.model.common;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/** The type Cra oc message root. */
@Data
@JsonInclude(JsonInclude.Include.NON_NULL)
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class CRAOCMessageRoot<AppBody extends BusinessDocument> extends CRPMessageRoot<AppBody> {

    /**
     * Overridden only to rename the property; the envelope itself is still stored by the parent.
     */
    @Override
    @JsonProperty("occra_message")
    public CRPMessageEnvelope<AppBody> getCrpMessage() {
        return super.getCrpMessage();
    }

    /**
     * The setter carries the same name so that reading JSON also expects "occra_message" and stays
     * symmetric with writing.
     */
    @Override
    @JsonProperty("occra_message")
    public void setCrpMessage(CRPMessageEnvelope<AppBody> messageEnvelope) {
        super.setCrpMessage(messageEnvelope);
    }
}
