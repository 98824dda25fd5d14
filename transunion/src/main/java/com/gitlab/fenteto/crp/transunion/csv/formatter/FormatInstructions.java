/*
 * Holds the options a formatter may read: a default string plus date, boolean and decimal
 * patterns. Instances come only from the nested Builder because the constructor is private, though
 * @Data still adds public setters, equals, hashCode and toString.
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

	private FormatInstructions(Builder builder) {
		this.defaultString = builder.defaultString;
		this.datePattern = builder.datePattern;
		this.booleanPattern = builder.booleanPattern;
		this.decimalPattern = builder.decimalPattern;
	}

	public static Builder builder() {
		return new Builder();
	}

	/**
	 * Each with method stores one option and returns the same builder so calls chain; options
	 * never given stay null.
	 */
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
		 * Copies the builder's current values into a new instance, so later changes to the builder
		 * do not alter instances already built.
		 */
		public FormatInstructions build() {
			return new FormatInstructions(this);
		}
	}
}
