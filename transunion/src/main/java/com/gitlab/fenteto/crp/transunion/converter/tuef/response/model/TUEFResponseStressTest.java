/*
 * Models a stress test segment of a TUEF response: a tag of fixed length 4 and one value of up to
 * 99 characters, exported under the CSV column value.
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
public class TUEFResponseStressTest {

	@TransUnionField(id = "ST", fixLength = 4)
	private String segmentTag;

	@NamedCsvField(csvFieldName = "value")
	@TransUnionField(id = "01", maxLength = 99)
	private String value;
	
	/**
	 * Empty means value is null, whatever the tag holds; Jackson ignores this method, so no empty
	 * property is serialized.
	 */
	@JsonIgnore
	public boolean isEmpty() { return value == null; }
}
