/*
 * Parses and formats BigDecimal fields with a DecimalFormat built on each call from the
 * instruction's decimal pattern, or from "#.00" when none is set.
 */
package com.gitlab.fenteto.crp.transunion.csv.formatter.internal;

import com.gitlab.fenteto.crp.transunion.csv.exception.FormatException;
import com.gitlab.fenteto.crp.transunion.csv.formatter.FieldFormatter;
import com.gitlab.fenteto.crp.transunion.csv.formatter.FormatInstructions;
import com.gitlab.fenteto.crp.transunion.csv.formatter.pattern.DecimalPattern;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.ParseException;

public class BigDecimalFormatter implements FieldFormatter<BigDecimal> {

    @Override
    public BigDecimal parse(String value, FormatInstructions instruction) throws FormatException {
        if (value == null)
            return null;
        BigDecimal result;
        try {
            // The cast holds because retrieveFormat turns on BigDecimal parsing. DecimalFormat
            // reads from the start of the text, so trailing characters are ignored ("12x" gives
            // 12), and only text with no leading number raises ParseException.
            result = (BigDecimal) retrieveFormat(instruction.getDecimalPattern()).parse(value);
            // With a scale of 2 and a half-up mode, "1.005" becomes 1.01; with no pattern, the
            // parsed value keeps its own scale.
            if (instruction.getDecimalPattern() != null)
                result = result.setScale(instruction.getDecimalPattern().getScale(), instruction.getDecimalPattern().getMode());
        } catch (ParseException e) {
            throw new FormatException(e);
        }
        return result;
    }

    @Override
    public String format(BigDecimal value, FormatInstructions instruction) throws FormatException {
        if (value == null)
            return instruction.getDefaultString();
        return retrieveFormat(instruction.getDecimalPattern()).format(value);
    }

    private DecimalFormat retrieveFormat(DecimalPattern pattern) {
        // The default "#.00" writes two decimals and no integer zero, so 0.5 formats as ".50" and
        // 3 as "3.00".
        pattern = pattern == null
                ? DecimalPattern.builder().withFormat("#.00").build()
                : pattern;
        DecimalFormat format = new DecimalFormat(pattern.getFormat());
        format.setGroupingUsed(pattern.isGroupUsed());
        format.setParseBigDecimal(true);
        return format;
    }

}
