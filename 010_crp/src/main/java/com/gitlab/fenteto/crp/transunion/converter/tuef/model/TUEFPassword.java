/*
 * Holds the password segment of a TUEF record, with each field tagged for CSV column mapping and
 * fixed-width TransUnion output.
 */
package com.gitlab.fenteto.crp.transunion.converter.tuef.model;

import com.ancientprogramming.fixedformat4j.annotation.Record;
import com.gitlab.fenteto.crp.transunion.converter.formatter.annotation.TransUnionField;
import com.gitlab.fenteto.crp.transunion.csv.annotation.NamedCSVRecord;
import com.gitlab.fenteto.crp.transunion.csv.annotation.NamedCsvField;

import lombok.Data;

@Data
@NamedCSVRecord
@Record
public class TUEFPassword {

	/**
	 * Defaults to P01 and has no CSV annotation, so CSV mapping leaves it at that value.
	 */
	@TransUnionField(id = "PW", fixLength = 3)
	private String segmentTag = "P01";

	@NamedCsvField(csvFieldName = "newPassword")
	@TransUnionField(id = "01", fixLength = 20)
	private String newPassword;

	@NamedCsvField(csvFieldName = "confirmedPassword")
	@TransUnionField(id = "02", fixLength = 20)
	private String confirmedPassword;

	/**
	 * Checks only the two password fields, because segmentTag is preset and never null by default.
	 */
	public boolean isEmpty() {
		if (newPassword == null && confirmedPassword == null)
			return true;
		return false;
	}
}
