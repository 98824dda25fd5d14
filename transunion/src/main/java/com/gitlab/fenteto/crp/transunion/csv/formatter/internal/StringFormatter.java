/*
 * Passes CSV text through as a String, reading empty or null text as null while keeping
 * whitespace-only text as it is.
 */
package com.gitlab.fenteto.crp.transunion.csv.formatter.internal;

import com.gitlab.fenteto.crp.transunion.csv.exception.FormatException;
import com.gitlab.fenteto.crp.transunion.csv.formatter.FieldFormatter;
import com.gitlab.fenteto.crp.transunion.csv.formatter.FormatInstructions;

import org.apache.commons.lang3.StringUtils;

public class StringFormatter implements FieldFormatter<String> {
    @Override
    public String parse(String value, FormatInstructions instruction) throws FormatException {
        return StringUtils.isEmpty(value)
                ? null
                : value;
    }

    @Override
    public String format(String value, FormatInstructions instruction) throws FormatException {
        // Output is the value itself, so a null value stays null and the default string is not
        // used here.
        return value;
    }
}
