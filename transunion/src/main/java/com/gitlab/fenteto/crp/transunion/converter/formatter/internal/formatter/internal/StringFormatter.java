/*
 * Passes strings through unchanged, except that parse turns null or empty text into null.
 */
package com.gitlab.fenteto.crp.transunion.converter.formatter.internal.formatter.internal;

import com.gitlab.fenteto.crp.transunion.converter.exception.FormatException;
import com.gitlab.fenteto.crp.transunion.converter.formatter.FieldFormatter;
import com.gitlab.fenteto.crp.transunion.converter.formatter.internal.formatter.FormatInstructions;

import org.apache.commons.lang3.StringUtils;

public class StringFormatter implements FieldFormatter<String> {

	@Override
	public String parse(String value, FormatInstructions instruction) throws FormatException {
		// Whitespace is kept, so "  " stays as it is rather than becoming null.
		return StringUtils.isEmpty(value) ? null : value;
	}

	@Override
	public String format(String value, FormatInstructions instruction) throws FormatException {
		// A null value stays null instead of becoming the default string, unlike the other
		// formatters.
		return value;
	}

}
