/*
 * Converts between text and Boolean field values using an optional true/false text pair from the
 * format instructions, falling back to Java's own boolean parsing when no pair is given. Parsing
 * and formatting are independent and keep no state.
 */
package com.gitlab.fenteto.crp.transunion.converter.formatter.internal.formatter.internal;

import com.gitlab.fenteto.crp.transunion.converter.exception.FormatException;
import com.gitlab.fenteto.crp.transunion.converter.formatter.FieldFormatter;
import com.gitlab.fenteto.crp.transunion.converter.formatter.internal.formatter.FormatInstructions;

import org.apache.commons.lang3.StringUtils;

public class BooleanFormatter implements FieldFormatter<Boolean> {

	@Override
	public Boolean parse(String value, FormatInstructions instruction) throws FormatException {
		// With a pattern, only a case-insensitive match on the true text gives true, so the false
		// text, any other text and null all give false; without one, Boolean.parseBoolean accepts
		// only "true" in any case.
		return instruction.getBooleanPattern()==null? Boolean.parseBoolean(value) : StringUtils.equalsIgnoreCase(value, instruction.getBooleanPattern().getTrueValue());
	}

	@Override
	public String format(Boolean value, FormatInstructions instruction) throws FormatException {
		// A null value and a missing pattern both yield the default string, so formatting with no
		// pattern never writes true or false text.
		if(value==null || instruction.getBooleanPattern()==null) {
			return instruction.getDefaultString();
		}
		return value ? instruction.getBooleanPattern().getTrueValue() : instruction.getBooleanPattern().getFalseValue(); 
	}

}
