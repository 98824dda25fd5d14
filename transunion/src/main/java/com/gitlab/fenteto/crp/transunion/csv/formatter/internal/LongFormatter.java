/*
 * Converts CSV text to and from Long, trimming before parsing, reading empty or null text as null
 * and writing null as the instruction's default string.
 */
package com.gitlab.fenteto.crp.transunion.csv.formatter.internal;

import com.gitlab.fenteto.crp.transunion.csv.exception.FormatException;
import com.gitlab.fenteto.crp.transunion.csv.formatter.FieldFormatter;
import com.gitlab.fenteto.crp.transunion.csv.formatter.FormatInstructions;

import org.apache.commons.lang3.StringUtils;

public class LongFormatter implements FieldFormatter<Long> {

    @Override
    public Long parse(String value, FormatInstructions instruction) throws FormatException {
        // Whitespace-only, non-numeric or out-of-range input such as "9223372036854775808" throws
        // FormatException.
        try {
            // Spaces around the digits are trimmed, so " 42 " gives 42L, and a leading plus sign
            // is accepted, so "+7" gives 7L.
            return StringUtils.isEmpty(value) ? null : Long.parseLong(StringUtils.trim(value));
        } catch (NumberFormatException e) {
            throw new FormatException(e);
        }
    }

    @Override
    public String format(Long value, FormatInstructions instruction) throws FormatException {
        // Output is plain decimal with no grouping or suffix, so -1234567L becomes "-1234567".
        return value == null ? instruction.getDefaultString() : Long.toString(value);
    }
}
