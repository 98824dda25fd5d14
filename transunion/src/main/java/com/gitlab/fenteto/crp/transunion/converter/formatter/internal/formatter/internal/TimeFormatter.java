/*
 * Converts between text and java.sql.Time with a SimpleDateFormat built on each call from the
 * instruction's DatePattern, defaulting to HHmmss in the JVM default locale. Parse reads a Date
 * and wraps its millisecond value in a Time, and format writes the Time through the same pattern.
 */
package com.gitlab.fenteto.crp.transunion.converter.formatter.internal.formatter.internal;

import com.gitlab.fenteto.crp.transunion.converter.exception.FormatException;
import com.gitlab.fenteto.crp.transunion.converter.formatter.FieldFormatter;
import com.gitlab.fenteto.crp.transunion.converter.formatter.internal.formatter.FormatInstructions;
import com.gitlab.fenteto.crp.transunion.converter.formatter.internal.formatter.options.DatePattern;

import java.sql.Time;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Optional;

import org.apache.commons.lang3.StringUtils;

public class TimeFormatter implements FieldFormatter<Time> {
	/**
	 * HH is the 24-hour field, so "143005" parses to 14:30:05.
	 */
	private String defaultPattern = "HHmmss";

	@Override
	public Time parse(String value, FormatInstructions instruction) throws FormatException {
		if (StringUtils.isBlank(value)) {
			return null;
		}
		DateFormat format = getFormatter(instruction.getDatePattern());
		try {
			// Only the millisecond value carries over; with HHmmss the date part is 1 January 1970
			// in the default time zone.
			return new Time(
					format.parse(value).getTime());
		} catch (ParseException e) {
			throw new FormatException(e);
		}
	}

	@Override
	public String format(Time value, FormatInstructions instruction) throws FormatException {
		if (value == null) {
			return instruction.getDefaultString();
		}
		DateFormat format = getFormatter(instruction.getDatePattern());
		return format.format(value);
	}

	/**
	 * Each missing part falls back on its own: a pattern with blank text or a null locale still
	 * gets HHmmss or the default locale.
	 */
	DateFormat getFormatter(DatePattern datePattern) {
		datePattern = Optional.ofNullable(datePattern).orElse(DatePattern.builder().withLocale(Locale.getDefault())
				.withPattern(defaultPattern).build());
		return new SimpleDateFormat(StringUtils.defaultIfBlank(datePattern.getPattern(), defaultPattern),
				Optional.ofNullable(datePattern.getLocale()).orElse(Locale.getDefault()));
	}
}
