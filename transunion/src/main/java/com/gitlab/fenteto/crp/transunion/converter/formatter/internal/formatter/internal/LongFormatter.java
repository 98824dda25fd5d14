/*
 * Converts between text and Long with Long.parseLong and Long.toString; of the instructions, only
 * the default string for null is used.
 */
package com.gitlab.fenteto.crp.transunion.converter.formatter.internal.formatter.internal;

import com.gitlab.fenteto.crp.transunion.converter.exception.FormatException;
import com.gitlab.fenteto.crp.transunion.converter.formatter.FieldFormatter;
import com.gitlab.fenteto.crp.transunion.converter.formatter.internal.formatter.FormatInstructions;

import org.apache.commons.lang3.StringUtils;

public class LongFormatter implements FieldFormatter<Long> {

	@Override
	public Long parse(String value, FormatInstructions instruction) throws FormatException {
		// Surrounding spaces are trimmed, but a trailing "L", whitespace-only text or a value
		// outside the long range throws NumberFormatException, not wrapped in FormatException.
		return StringUtils.isEmpty(value) ? null : Long.parseLong(StringUtils.trim(value));
	}

	@Override
	public String format(Long value, FormatInstructions instruction) throws FormatException {
		// Output is plain decimal with a leading minus for negatives and no padding.
		return value == null ? instruction.getDefaultString() : Long.toString(value);
	}

}
