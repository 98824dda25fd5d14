/*
 * Parses and formats BigDecimal fields with a DecimalFormat built from the instruction's
 * DecimalPattern, or from "#.00" when none is given. When a pattern is given, parse then applies
 * its scale and rounding mode.
 */
package com.gitlab.fenteto.crp.transunion.converter.formatter.internal.formatter.internal;

import com.gitlab.fenteto.crp.transunion.converter.exception.FormatException;
import com.gitlab.fenteto.crp.transunion.converter.formatter.FieldFormatter;
import com.gitlab.fenteto.crp.transunion.converter.formatter.internal.formatter.FormatInstructions;
import com.gitlab.fenteto.crp.transunion.converter.formatter.internal.formatter.options.DecimalPattern;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.ParseException;

public class BigDecimalFormatter implements FieldFormatter<BigDecimal> {

	@Override
	public BigDecimal parse(String value, FormatInstructions instruction) throws FormatException {
		// Only null returns early; an empty string reaches DecimalFormat.parse, which throws
		// ParseException, rethrown as FormatException.
		if(value==null) {
			return null;
		}
		try {
			// The cast holds because retrieveFormat turns on BigDecimal parsing.
			BigDecimal result = (BigDecimal) retrieveFormat(instruction.getDecimalPattern()).parse(value);
			if(instruction.getDecimalPattern()!=null) {
				// For example "12.345" with scale 2 and HALF_UP becomes 12.35; the default path
				// keeps whatever scale was parsed.
				result = result.setScale(instruction.getDecimalPattern().getScale(),instruction.getDecimalPattern().getMode());
			}
			return result;
		} catch (ParseException e) {
			throw new FormatException(e);
		}
		
	}

	@Override
	public String format(BigDecimal value, FormatInstructions instruction) throws FormatException {
		if (value == null) {
			return instruction.getDefaultString();
		}
		return retrieveFormat(instruction.getDecimalPattern()).format(value);
	}

	private DecimalFormat retrieveFormat(DecimalPattern pattern) {
		// "#.00" always writes two fraction digits, so 5 formats as "5.00" and 0.5 as ".50".
		pattern = pattern==null? DecimalPattern.builder().withFormat("#.00").build() : pattern;
		DecimalFormat format = new DecimalFormat(pattern.getFormat());
		format.setGroupingUsed(pattern.isGroupUsed());
		format.setParseBigDecimal(true);
		return format;
	}

}
