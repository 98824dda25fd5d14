/*
 * Holds an address segment of a TUEF response. Each field carries a CSV column name and a
 * TransUnion id. The text fields are capped by maxLength, while the tag and the report date are
 * fixed to 3 and 8 characters.
 */
package com.gitlab.fenteto.crp.transunion.converter.tuef.response.model;

import com.ancientprogramming.fixedformat4j.annotation.Record;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.gitlab.fenteto.crp.transunion.converter.formatter.annotation.TransUnionField;
import com.gitlab.fenteto.crp.transunion.csv.annotation.NamedCSVRecord;
import com.gitlab.fenteto.crp.transunion.csv.annotation.NamedCsvField;

import lombok.Data;

@Data
@Record
@NamedCSVRecord
public class TUEFResponseAddress {

	@TransUnionField(id = "AD", fixLength = 3)
	@NamedCsvField(csvFieldName = "segmentTag")
	private String segmentTag;

	@NamedCsvField(csvFieldName = "addressLine1")
	@TransUnionField(id = "01", maxLength = 50)
	private String addressLine1;

	@NamedCsvField(csvFieldName = "addressLine2")
	@TransUnionField(id = "02", maxLength = 50)
	private String addressLine2;

	@NamedCsvField(csvFieldName = "district")
	@TransUnionField(id = "03", maxLength = 40)
	private String district;

	@NamedCsvField(csvFieldName = "territory")
	@TransUnionField(id = "04", maxLength = 40)
	private String territory;

	/**
	 * Id 09 follows 04 directly, so ids 05 to 08 are not used in this segment.
	 */
	@NamedCsvField(csvFieldName = "reportDateOfAddress")
	@TransUnionField(id = "09", fixLength = 8)
	private String reportDateOfAddress;

	/**
	 * Without JsonIgnore, Jackson would treat isEmpty as a getter and write an extra empty
	 * property into the JSON.
	 */
	@JsonIgnore
	public boolean isEmpty() {
		// The segment tag is left out, so an address with only a tag counts as empty.
		return (addressLine1 == null && addressLine2 == null && district == null && territory == null
				&& reportDateOfAddress == null);
	}
}
