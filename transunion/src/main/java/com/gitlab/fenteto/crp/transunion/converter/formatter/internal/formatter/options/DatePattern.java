/*
 * Carries a date format pattern and its locale as formatting options. Instances come only from
 * builder(), since the constructor is private, and they stay mutable through setters after
 * build().
 */
package com.gitlab.fenteto.crp.transunion.converter.formatter.internal.formatter.options;

import java.util.Locale;

public class DatePattern {

    private String pattern;

    private Locale locale = Locale.getDefault();

    private DatePattern(Builder builder) {
        pattern = builder.pattern;
        locale = builder.locale;
    }

    public String getPattern() {
        return pattern;
    }

    public void setPattern(String pattern) {
        this.pattern = pattern;
    }

    public Locale getLocale() {
        return locale;
    }

    public void setLocale(Locale locale) {
        this.locale = locale;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Chained with methods return the same builder, so calls such as
     * builder().withPattern(p).withLocale(l).build() read in one expression.
     */
    public static final class Builder {
        private String pattern;
        private Locale locale;

        private Builder() {
        }

        public Builder withPattern(String pattern) {
            this.pattern = pattern;
            return this;
        }

        public Builder withLocale(Locale locale) {
            this.locale = locale;
            return this;
        }

        public DatePattern build() {
            return new DatePattern(this);
        }
    }
}
