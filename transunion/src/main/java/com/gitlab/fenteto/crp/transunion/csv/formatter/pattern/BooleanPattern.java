/*
 * Keeps the pair of texts written for, and parsed as, true and false in CSV cells. Instances come
 * only from builder(), and build copies the builder's values, which start as "true" and "false".
 */
package com.gitlab.fenteto.crp.transunion.csv.formatter.pattern;

/**
 * Texts written for, and read as, true and false.
 */
public class BooleanPattern {

    private final String trueValue;
    private final String falseValue;

    private BooleanPattern(Builder builder) {
        trueValue = builder.trueValue;
        falseValue = builder.falseValue;
    }

    public String getTrueValue() {
        return trueValue;
    }

    public String getFalseValue() {
        return falseValue;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        /**
         * Start values: a builder left unchanged yields the pattern "true" and "false".
         */
        private String trueValue = "true";
        private String falseValue = "false";

        private Builder() {
        }

        public BooleanPattern build() {
            return new BooleanPattern(this);
        }
    }
}
