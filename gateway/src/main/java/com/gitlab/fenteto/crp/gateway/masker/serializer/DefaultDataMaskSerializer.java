/*
 * Masks every value, including null, as the same fixed marker.
 */
package com.gitlab.fenteto.crp.gateway.masker.serializer;

public class DefaultDataMaskSerializer implements Serializer<String> {

    @Override
    public String serialize(final String value) {
        return "**MASKED**";
    }
}
