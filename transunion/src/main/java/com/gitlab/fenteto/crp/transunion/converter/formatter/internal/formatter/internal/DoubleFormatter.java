/*
 * Converts between text and Double with Double.parseDouble and Double.toString; of the
 * instructions, only the default string for null is used.
 */
package com.gitlab.fenteto.crp.transunion.converter.formatter.internal.formatter.internal;

import com.gitlab.fenteto.crp.transunion.converter.exception.FormatException;
import com.gitlab.fenteto.crp.transunion.converter.formatter.FieldFormatter;
import com.gitlab.fenteto.crp.transunion.converter.formatter.internal.formatter.FormatInstructions;

import org.apache.commons.lang3.StringUtils;

public class DoubleFormatter implements FieldFormatter<Double> {

	@Override
	public Double parse(String value, FormatInstructions instruction) throws FormatException {
		// Only null and the empty string give null; whitespace-only text trims to empty and throws
		// NumberFormatException, which is not wrapped in FormatException.
		return StringUtils.isEmpty(value) ? null : Double.parseDouble(StringUtils.trim(value));
	}

	@Override
	public String format(Double value, FormatInstructions instruction) throws FormatException {
		// Large values come out in exponent form, for example ten million as "1.0E7".
		return value == null ? instruction.getDefaultString() : Double.toString(value);
	}

}
