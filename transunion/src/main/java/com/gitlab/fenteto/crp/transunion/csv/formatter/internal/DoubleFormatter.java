/*
 * Converts CSV text to and from Double with Java's standard parsing and toString; empty input
 * reads as null, and null writes the instruction's default string.
 */
package com.gitlab.fenteto.crp.transunion.csv.formatter.internal;

import com.gitlab.fenteto.crp.transunion.csv.exception.FormatException;
import com.gitlab.fenteto.crp.transunion.csv.formatter.FieldFormatter;
import com.gitlab.fenteto.crp.transunion.csv.formatter.FormatInstructions;

import org.apache.commons.lang3.StringUtils;

public class DoubleFormatter implements FieldFormatter<Double> {

    @Override
    public Double parse(String value, FormatInstructions instruction) throws FormatException {
        // Whitespace-only input gets past isEmpty and trims to "", which throws FormatException as
        // non-numeric input does.
        try {
            // Surrounding spaces are trimmed first, so " 2.5 " parses to 2.5; null and "" both
            // give null.
            return StringUtils.isEmpty(value) ? null : Double.parseDouble(StringUtils.trim(value));
        } catch (NumberFormatException e) {
            throw new FormatException(e);
        }
    }

    @Override
    public String format(Double value, FormatInstructions instruction) throws FormatException {
        // toString switches to exponent form for large or tiny magnitudes, so ten million is
        // written as "1.0E7".
        return value == null ? instruction.getDefaultString() : Double.toString(value);
    }
}
