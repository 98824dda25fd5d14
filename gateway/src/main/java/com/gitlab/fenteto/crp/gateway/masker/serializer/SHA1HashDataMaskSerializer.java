/*
 * Fixes the inherited hash masking to SHA-1, which gives a forty-character hex digest.
 */
package com.gitlab.fenteto.crp.gateway.masker.serializer;

public class SHA1HashDataMaskSerializer extends AbstractHashDataMaskSerializer implements Serializer<String> {

    public SHA1HashDataMaskSerializer() {
        super("SHA-1");
    }
}
