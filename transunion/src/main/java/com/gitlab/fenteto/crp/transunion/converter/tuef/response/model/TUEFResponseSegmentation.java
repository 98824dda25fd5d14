/*
 * Models a segmentation segment of a TUEF response: a tag of fixed length 10 and one value of up
 * to 99 characters, exported under the CSV column value.
 */
package com.gitlab.fenteto.crp.transunion.converter.tuef.response.model;

import com.ancientprogramming.fixedformat4j.annotation.Record;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.gitlab.fenteto.crp.transunion.converter.formatter.annotation.TransUnionField;
import com.gitlab.fenteto.crp.transunion.csv.annotation.NamedCSVRecord;
import com.gitlab.fenteto.crp.transunion.csv.annotation.NamedCsvField;

import lombok.Data;

@NamedCSVRecord
@Record
@Data
public class TUEFResponseSegmentation {

	@TransUnionField(id = "SE", fixLength = 10)
	private String segmentTag;

	@NamedCsvField(csvFieldName = "value")
	@TransUnionField(id = "01", maxLength = 99)
	private String value;
	
	/**
	 * Checks only value, so a tag that is set still counts as empty; Jackson ignores this method.
	 */
	@JsonIgnore
	public boolean isEmpty() {return value == null;}
}
