/*
 * Holds a credit vision segment of a TUEF response: a CV tag with no CSV column, and one value of
 * up to 99 characters, which is the only field isEmpty checks.
 */
package com.gitlab.fenteto.crp.transunion.converter.tuef.response.model;

import com.ancientprogramming.fixedformat4j.annotation.Record;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.gitlab.fenteto.crp.transunion.converter.formatter.annotation.TransUnionField;
import com.gitlab.fenteto.crp.transunion.csv.annotation.NamedCSVRecord;
import com.gitlab.fenteto.crp.transunion.csv.annotation.NamedCsvField;

import lombok.Data;

/**
 * TUEF Response Credit Vision Segment Model
 */
@Data
@NamedCSVRecord
@Record
public class TUEFResponseCreditVision {
	/**
	 * Must be CV
	 */
	@TransUnionField(id = "CV", fixLength = 10)
	private String segmentTag;

	@NamedCsvField(csvFieldName = "value")
	@TransUnionField(id = "01", maxLength = 99)
	private String value;

	@JsonIgnore
	public boolean isEmpty() {
		// The tag is not checked, so a segment with only its tag counts as empty.
		return value == null;
	}
}
