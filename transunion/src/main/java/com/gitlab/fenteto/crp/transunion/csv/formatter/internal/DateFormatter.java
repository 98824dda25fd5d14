/*
 * Converts CSV text to and from Date with a SimpleDateFormat built on each call from the
 * instruction's date pattern, falling back to "ddMMyyyy" and the default locale for whatever is
 * missing.
 */
package com.gitlab.fenteto.crp.transunion.csv.formatter.internal;

import com.gitlab.fenteto.crp.transunion.csv.exception.FormatException;
import com.gitlab.fenteto.crp.transunion.csv.formatter.FieldFormatter;
import com.gitlab.fenteto.crp.transunion.csv.formatter.FormatInstructions;
import com.gitlab.fenteto.crp.transunion.csv.formatter.pattern.DatePattern;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Optional;

import org.apache.commons.lang3.StringUtils;

public class DateFormatter implements FieldFormatter<Date> {

    private String defaultPattern = "ddMMyyyy";

    @Override
    public Date parse(String value, FormatInstructions instruction) throws FormatException {
        // Blank text, including whitespace-only text, parses to null instead of failing.
        if (StringUtils.isBlank(value))
            return null;
        DateFormat format = getFormatter(instruction.getDatePattern());
        try {
            // SimpleDateFormat is lenient by default, so with "ddMMyyyy" the text "05032021" gives
            // 5 March 2021, and an out-of-range day such as "32012021" rolls over into 1 February
            // 2021.
            return format.parse(value);
        } catch (ParseException e) {
            throw new FormatException(e);
        }
    }

    @Override
    public String format(Date date, FormatInstructions instruction) throws FormatException {
        if (date == null)
            return instruction.getDefaultString();
        DateFormat format = getFormatter(instruction.getDatePattern());
        return format.format(date);
    }

    DateFormat getFormatter(DatePattern datePattern) {
        // A null pattern is replaced as a whole; a given pattern with a blank format or a null
        // locale falls back one field at a time below.
        datePattern = Optional.ofNullable(datePattern)
                .orElse(DatePattern.builder()
                        .withLocale(Locale.getDefault())
                        .withPattern(defaultPattern)
                        .build());
        // Building a new instance on each call means no SimpleDateFormat object is shared between
        // calls.
        return new SimpleDateFormat(
                StringUtils.defaultIfBlank(datePattern.getPattern(), defaultPattern),
                Optional.ofNullable(datePattern.getLocale()).orElse(Locale.getDefault())
        );
    }
}
