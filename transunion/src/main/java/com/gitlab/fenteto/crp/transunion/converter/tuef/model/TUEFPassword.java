/*
 * Holds a password-change segment with a new password and its confirmation, each carrying a CSV
 * column name and a TransUnion field id with a fixed length of 20.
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

	@TransUnionField(id = "PW", fixLength = 3)
	private String segmentTag;

	@NamedCsvField(csvFieldName = "newPassword")
	@TransUnionField(id = "01", fixLength = 20)
	private String newPassword;

	@NamedCsvField(csvFieldName = "confirmedPassword")
	@TransUnionField(id = "02", fixLength = 20)
	private String confirmedPassword;

	/**
	 * Presets the tag to P01; isEmpty ignores the tag, so a fresh instance reports empty.
	 */
	public TUEFPassword() {
		segmentTag = "P01";
	}

	public boolean isEmpty() {

		if (newPassword == null &&
				confirmedPassword == null) {
			return true;
		}

		return false;
	}
}
