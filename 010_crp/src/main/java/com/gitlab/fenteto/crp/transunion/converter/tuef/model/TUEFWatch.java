/*
 * Holds a watch segment made of a segment tag and a subscriber code, both mapped from CSV and
 * written as TransUnion fields.
 */
package com.gitlab.fenteto.crp.transunion.converter.tuef.model;

import com.ancientprogramming.fixedformat4j.annotation.Record;
import com.gitlab.fenteto.crp.transunion.converter.formatter.annotation.TransUnionField;
import com.gitlab.fenteto.crp.transunion.csv.annotation.NamedCSVRecord;
import com.gitlab.fenteto.crp.transunion.csv.annotation.NamedCsvField;

import lombok.Data;

@Data
@Record
@NamedCSVRecord
public class TUEFWatch {
	/**
	 * Unlike the password segments, this tag has no default and is read from CSV.
	 */
	@NamedCsvField(csvFieldName = "segmentTag")
	@TransUnionField(id = "LM", fixLength = 3)
	private String segmentTag;

	@NamedCsvField(csvFieldName = "subscriberCode")
	@TransUnionField(id = "01", fixLength = 10)
	private String subscriberCode;

	/**
	 * The tag counts here because it has no default: a row with only a tag is not empty.
	 */
	public boolean isEmpty() {
		if (segmentTag == null && subscriberCode == null) {
			return true;
		}

		return false;
	}
}
