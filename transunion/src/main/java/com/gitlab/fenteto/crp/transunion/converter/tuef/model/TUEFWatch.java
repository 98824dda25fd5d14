/*
 * Holds a segment with a subscriber code; unlike the name and password segments in this package,
 * it sets no default tag and gives the tag a CSV column name too.
 */
package com.gitlab.fenteto.crp.transunion.converter.tuef.model;

import com.ancientprogramming.fixedformat4j.annotation.Record;
import com.gitlab.fenteto.crp.transunion.converter.formatter.annotation.TransUnionField;
import com.gitlab.fenteto.crp.transunion.csv.annotation.NamedCSVRecord;
import com.gitlab.fenteto.crp.transunion.csv.annotation.NamedCsvField;
import lombok.Data;

@Record
@Data
@NamedCSVRecord
public class TUEFWatch {

	@NamedCsvField(csvFieldName = "segmentTag")
	@TransUnionField(id = "LM", fixLength = 3)
	private String segmentTag;

	@NamedCsvField(csvFieldName = "subscriberCode")
	@TransUnionField(id = "01", fixLength = 10)
	private String subscriberCode;

	public boolean isEmpty() {

		// The tag counts here because nothing presets it, so a set tag alone makes the instance
		// non-empty.
		if (segmentTag == null &&
				subscriberCode == null) {
			return true;
		}

		return false;
	}
}
