/*
 * Masks strings by overwriting characters with a mask character, asterisk by default, and returns
 * null or blank input unchanged.
 */
package com.gitlab.fenteto.crp.gateway.masker.serializer;

import java.util.Arrays;

import org.springframework.util.StringUtils;

public class PartialDataMaskSerializer implements Serializer<String> {
    private final char maskChar;

    public PartialDataMaskSerializer() {
        this('*');
    }

    public PartialDataMaskSerializer(final char maskChar) {
        this.maskChar = maskChar;
    }

    @Override
    public String serialize(final String value) {
        if (!StringUtils.hasText(value))
            return value;
        // Long values keep their first 6 and last 4 characters; shorter ones are masked entirely
        if (value.length() > 10)
            return maskMiddle(value, 6, 4);
        return maskMiddle(value, 0, 0);
    }

    protected String maskMiddle(final String s, final int keepFirst, final int keepEnd) {
        if (!StringUtils.hasText(s))
            return s;
        // Nothing is masked when the kept prefix and suffix cover the whole string, so a
        // ten-character value with 6 and 4 would pass through; serialize sends such values with 0
        // and 0 instead.
        if (s.length() <= keepFirst + keepEnd)
            return s;
        // Example: a 12-character value with 6 and 4 keeps six leading and four trailing
        // characters and fills the middle two with maskChar.
        final char[] masked = new char[s.length() - keepFirst - keepEnd];
        Arrays.fill(masked, maskChar);
        return s.substring(0, keepFirst)
                + new String(masked)
                + s.substring(s.length() - keepEnd, s.length());
    }
}
