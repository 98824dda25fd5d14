/*
 * Carries the per-field options a FieldFormatter reads while parsing or formatting: alignment,
 * padding character, a default string and optional date, boolean and decimal patterns. Instances
 * come only from the nested Builder, which FormatManager fills from a field's TransUnionField
 * annotation on every parse or format call; the setters still let a holder change a value after
 * building.
 */
package com.gitlab.fenteto.crp.transunion.converter.formatter.internal.formatter;

import com.gitlab.fenteto.crp.transunion.converter.formatter.annotation.Align;
import com.gitlab.fenteto.crp.transunion.converter.formatter.internal.formatter.options.BooleanPattern;
import com.gitlab.fenteto.crp.transunion.converter.formatter.internal.formatter.options.DatePattern;
import com.gitlab.fenteto.crp.transunion.converter.formatter.internal.formatter.options.DecimalPattern;

/**
 * Format instructions
 */
public class FormatInstructions {

    /**
     * Options left unset on the builder keep Java defaults here: null for the references and the
     * zero char for paddingChar.
     */
    private Align align;
    private char paddingChar;
    private String defaultString;
    private DatePattern datePattern;
    private BooleanPattern booleanPattern;
    private DecimalPattern decimalPattern;

    /**
     * Copies each builder field by reference, so pattern objects are shared with the builder, but
     * later with-calls on the builder do not change an instance already built.
     */
    private FormatInstructions(Builder builder) {
        align = builder.align;
        paddingChar = builder.paddingChar;
        defaultString = builder.defaultString;
        datePattern = builder.datePattern;
        booleanPattern = builder.booleanPattern;
        decimalPattern = builder.decimalPattern;
    }

    public Align getAlign() {
        return align;
    }

    /**
     * Setters change the built instance in place; FormatManager builds a fresh instance for each
     * field on each call, so a change here does not reach other fields.
     */
    public void setAlign(Align align) {
        this.align = align;
    }

    public char getPaddingChar() {
        return paddingChar;
    }

    public void setPaddingChar(char paddingChar) {
        this.paddingChar = paddingChar;
    }

    public String getDefaultString() {
        return defaultString;
    }

    public void setDefaultString(String defaultString) {
        this.defaultString = defaultString;
    }

    public DecimalPattern getDecimalPattern() {
        return decimalPattern;
    }

    public void setDecimalPattern(DecimalPattern decimalPattern) {
        this.decimalPattern = decimalPattern;
    }

    public BooleanPattern getBooleanPattern() {
        return booleanPattern;
    }

    public void setBooleanPattern(BooleanPattern booleanPattern) {
        this.booleanPattern = booleanPattern;
    }

    public DatePattern getDatePattern() {
        return datePattern;
    }

    public void setDatePattern(DatePattern datePattern) {
        this.datePattern = datePattern;
    }

    @Override
    public String toString() {
        return "FormatInstructions [align=" + align + ", paddingChar=" + paddingChar + ", defaultString=" + defaultString + ", datePattern="
                + datePattern + ", booleanPattern=" + booleanPattern + ", decimalPattern=" + decimalPattern + "]";
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Each with-method stores one option and returns the same builder so calls chain in any order;
     * a repeated call keeps the last value.
     */
    public static final class Builder {
        private Align align;
        private char paddingChar;
        private String defaultString;
        private DatePattern datePattern;
        private BooleanPattern booleanPattern;
        private DecimalPattern decimalPattern;

        /**
         * Private so builders are obtained only through FormatInstructions.builder().
         */
        private Builder() {
        }

        public Builder withAlign(Align align) {
            this.align = align;
            return this;
        }

        public Builder withPaddingChar(char paddingChar) {
            this.paddingChar = paddingChar;
            return this;
        }

        public Builder withDefaultString(String defaultString) {
            this.defaultString = defaultString;
            return this;
        }

        public Builder withDatePattern(DatePattern datePattern) {
            this.datePattern = datePattern;
            return this;
        }

        public Builder withBooleanPattern(BooleanPattern booleanPattern) {
            this.booleanPattern = booleanPattern;
            return this;
        }

        public Builder withDecimalPattern(DecimalPattern decimalPattern) {
            this.decimalPattern = decimalPattern;
            return this;
        }

        /**
         * Can be called more than once; each call returns a new FormatInstructions holding the
         * builder's current values.
         */
        public FormatInstructions build() {
            return new FormatInstructions(this);
        }
    }

}
