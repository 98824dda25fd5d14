/*
 * Converts CSV text to and from java.sql.Time with a SimpleDateFormat built on each call from the
 * instruction's date pattern, falling back to "HHmmss" and the default locale for whatever is
 * missing.
 */
package com.gitlab.fenteto.crp.transunion.csv.formatter.internal;

import com.gitlab.fenteto.crp.transunion.csv.exception.FormatException;
import com.gitlab.fenteto.crp.transunion.csv.formatter.FieldFormatter;
import com.gitlab.fenteto.crp.transunion.csv.formatter.FormatInstructions;
import com.gitlab.fenteto.crp.transunion.csv.formatter.pattern.DatePattern;

import java.sql.Time;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Optional;

import org.apache.commons.lang3.StringUtils;

public class TimeFormatter implements FieldFormatter<Time> {

    private String defaultPattern = "HHmmss";

    @Override
    public Time parse(String value, FormatInstructions instruction) throws FormatException {
        // Blank text, including whitespace-only text, parses to null.
        if (StringUtils.isBlank(value))
            return null;
        DateFormat format = getFormatter(instruction.getDatePattern());
        try {
            // The parsed Date's milliseconds are wrapped in a Time. Fields the pattern lacks take
            // SimpleDateFormat's defaults, so "132045" gives 13:20:45 on 1 January 1970 in the
            // default time zone.
            return new Time(format.parse(value).getTime());
        } catch (ParseException e) {
            throw new FormatException(e);
        }
    }

    @Override
    public String format(Time date, FormatInstructions instruction) throws FormatException {
        if (date == null)
            return instruction.getDefaultString();
        DateFormat format = getFormatter(instruction.getDatePattern());
        // Time extends Date, so the formatter accepts it directly; with "HHmmss", only the hours,
        // minutes and seconds are written.
        return format.format(date);
    }

    DateFormat getFormatter(DatePattern datePattern) {
        // A null pattern is replaced as a whole; a blank format or a null locale inside a given
        // pattern falls back separately below.
        datePattern = Optional.ofNullable(datePattern)
                .orElse(DatePattern.builder()
                        .withLocale(Locale.getDefault())
                        .withPattern(defaultPattern)
                        .build());
        return new SimpleDateFormat(
                StringUtils.defaultIfBlank(datePattern.getPattern(), defaultPattern),
                Optional.ofNullable(datePattern.getLocale()).orElse(Locale.getDefault())
        );
    }
}
