/*
 * Converts CSV text to and from Boolean, matching the instruction's boolean pattern when it is set
 * and plain true/false text otherwise.
 */
package com.gitlab.fenteto.crp.transunion.csv.formatter.internal;

import com.gitlab.fenteto.crp.transunion.csv.exception.FormatException;
import com.gitlab.fenteto.crp.transunion.csv.formatter.FieldFormatter;
import com.gitlab.fenteto.crp.transunion.csv.formatter.FormatInstructions;

import org.apache.commons.lang3.StringUtils;

public class BooleanFormatter implements FieldFormatter<Boolean> {

    @Override
    public Boolean parse(String value, FormatInstructions instruction) throws FormatException {
        // Without a pattern, only "true" in any letter case parses to true; with one, the text
        // must equal its true value ignoring case, so "Y" against a true value of "y" gives true
        // and all other text gives false.
        return instruction.getBooleanPattern() == null
                ? Boolean.parseBoolean(value)
                : StringUtils.equalsIgnoreCase(value, instruction.getBooleanPattern().getTrueValue());
    }

    @Override
    public String format(Boolean value, FormatInstructions instruction) throws FormatException {
        // A null value and a missing pattern both give the default string, so with no pattern a
        // non-null value is never written as true/false text.
        if (value == null || instruction.getBooleanPattern() == null)
            return instruction.getDefaultString();
        return value
                ? instruction.getBooleanPattern().getTrueValue()
                : instruction.getBooleanPattern().getFalseValue();
    }

}
