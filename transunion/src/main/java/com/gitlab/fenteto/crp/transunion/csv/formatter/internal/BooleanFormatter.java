/*
 * Converts between CSV text and Boolean values, using the instructions' boolean pattern when one
 * is set and Java's plain "true"/"false" text otherwise.
 */
package com.gitlab.fenteto.crp.transunion.csv.formatter.internal;

import com.gitlab.fenteto.crp.transunion.csv.exception.FormatException;
import com.gitlab.fenteto.crp.transunion.csv.formatter.FieldFormatter;
import com.gitlab.fenteto.crp.transunion.csv.formatter.FormatInstructions;

import org.apache.commons.lang3.Strings;

public class BooleanFormatter implements FieldFormatter<Boolean> {
    @Override
    public Boolean parse(String value, FormatInstructions instruction) throws FormatException {
        // With a pattern, only a case-insensitive match of the true value gives true, so the false
        // value, unknown text and null all read as false. Without a pattern, parseBoolean also
        // ignores case and gives false for null.
        return instruction.getBooleanPattern() == null ?
                Boolean.parseBoolean(value) : Strings.CI.equals(value, instruction.getBooleanPattern().getTrueValue());
    }

    @Override
    public String format(Boolean value, FormatInstructions instruction) throws FormatException {
        // Null gives the default string. Without a pattern the value is written as "true" or
        // "false", which parse reads back.
        if (value == null) {
            return instruction.getDefaultString();
        }
        if (instruction.getBooleanPattern() == null) {
            return value.toString();
        }
        return value ? instruction.getBooleanPattern().getTrueValue() : instruction.getBooleanPattern().getFalseValue();
    }
}
