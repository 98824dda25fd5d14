/*
 * Converts between text and java.util.Date with a SimpleDateFormat built on each call from the
 * instruction's DatePattern, defaulting to ddMMyyyy in the JVM default locale. Building one per
 * call means no SimpleDateFormat instance, which is not thread-safe, is shared between calls.
 */
package com.gitlab.fenteto.crp.transunion.converter.formatter.internal.formatter.internal;

import com.gitlab.fenteto.crp.transunion.converter.exception.FormatException;
import com.gitlab.fenteto.crp.transunion.converter.formatter.FieldFormatter;
import com.gitlab.fenteto.crp.transunion.converter.formatter.internal.formatter.FormatInstructions;
import com.gitlab.fenteto.crp.transunion.converter.formatter.internal.formatter.options.DatePattern;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Optional;

import org.apache.commons.lang3.StringUtils;

public class DateFormatter implements FieldFormatter<Date> {
	/**
	 * Used both when no pattern is supplied and when the supplied pattern text is blank.
	 */
	private String defaultPattern = "ddMMyyyy";

	@Override
	public Date parse(String value, FormatInstructions instruction) throws FormatException {
		if (StringUtils.isBlank(value)) {
			return null;
		}
		DateFormat format = getFormatter(instruction.getDatePattern());
		try {
			// SimpleDateFormat is lenient by default, so "32012024" rolls over to 1 February 2024
			// instead of failing.
			return format.parse(value);
		} catch (ParseException e) {
			throw new FormatException(e);
		}
	}

	@Override
	public String format(Date value, FormatInstructions instruction) throws FormatException {
		if (value == null) {
			return instruction.getDefaultString();
		}
		DateFormat format = getFormatter(instruction.getDatePattern());
		return format.format(value);
	}

	DateFormat getFormatter(DatePattern datePattern) {
		// Each missing part falls back on its own: a pattern with blank text or a null locale
		// still gets ddMMyyyy or the default locale.
		datePattern = Optional.ofNullable(datePattern).orElse(DatePattern.builder().withLocale(Locale.getDefault())
				.withPattern(defaultPattern).build());
		return new SimpleDateFormat(StringUtils.defaultIfBlank(datePattern.getPattern(), defaultPattern),
				Optional.ofNullable(datePattern.getLocale()).orElse(Locale.getDefault()));
	}

}
