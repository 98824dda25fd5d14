/*
 * Bundles a default string with date, boolean and decimal patterns. Instances come only from the
 * nested builder, since the one constructor is private, while Lombok @Data still adds getters,
 * setters, equals, hashCode and toString.
 */
package com.gitlab.fenteto.crp.transunion.csv.formatter;

import com.gitlab.fenteto.crp.transunion.csv.formatter.pattern.BooleanPattern;
import com.gitlab.fenteto.crp.transunion.csv.formatter.pattern.DatePattern;
import com.gitlab.fenteto.crp.transunion.csv.formatter.pattern.DecimalPattern;

import lombok.Data;

@Data
public class FormatInstructions {

	private String defaultString;

	private DatePattern datePattern;

	private BooleanPattern booleanPattern;

	private DecimalPattern decimalPattern;

	/**
	 * Copies the builder's values at build time; a value never set on the builder stays null.
	 */
	private FormatInstructions(Builder builder) {
		defaultString = builder.defaultString;
		datePattern = builder.datePattern;
		booleanPattern = builder.booleanPattern;
		decimalPattern = builder.decimalPattern;
	}

	public static Builder builder() {
		return new Builder();
	}

	public static final class Builder {
		private String defaultString;
		private DatePattern datePattern;
		private BooleanPattern booleanPattern;
		private DecimalPattern decimalPattern;

		private Builder() {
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
		 * Each call returns a new instance holding the builder's current values.
		 */
		public FormatInstructions build() {
			return new FormatInstructions(this);
		}
	}
}
