/*
 * Holds decimal formatting settings (a format string, a scale, a rounding mode and a grouping
 * flag), created through the nested fluent builder and changeable afterwards through setters.
 */
package com.gitlab.fenteto.crp.transunion.csv.formatter.pattern;

import java.math.RoundingMode;

public class DecimalPattern {

    private String format;
    private int scale = 2;
    private RoundingMode mode = RoundingMode.HALF_UP;
    private boolean groupUsed = false;

    /**
     * Every field is copied from the builder, replacing the initializers above. For example, a
     * builder with only withFormat called yields scale 0, a null mode and groupUsed false, not 2
     * and HALF_UP.
     */
    private DecimalPattern(Builder builder) {
        format = builder.format;
        scale = builder.scale;
        mode = builder.mode;
        groupUsed = builder.groupUsed;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public int getScale() {
        return scale;
    }

    public void setScale(int scale) {
        this.scale = scale;
    }

    public RoundingMode getMode() {
        return mode;
    }

    public void setMode(RoundingMode mode) {
        this.mode = mode;
    }

    public boolean isGroupUsed() {
        return groupUsed;
    }

    public void setGroupUsed(boolean groupUsed) {
        this.groupUsed = groupUsed;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private String format;
        /**
         * These start at 0, null and false, and those are the values the pattern receives when the
         * matching with method is not called.
         */
        private int scale;
        private RoundingMode mode;
        private boolean groupUsed;

        private Builder() {
        }

        public Builder withFormat(String format) {
            this.format = format;
            return this;
        }

        public Builder withScale(int scale) {
            this.scale = scale;
            return this;
        }

        public Builder withMode(RoundingMode mode) {
            this.mode = mode;
            return this;
        }

        public Builder withGroupUsed(boolean groupUsed) {
            this.groupUsed = groupUsed;
            return this;
        }

        public DecimalPattern build() {
            return new DecimalPattern(this);
        }
    }
}
