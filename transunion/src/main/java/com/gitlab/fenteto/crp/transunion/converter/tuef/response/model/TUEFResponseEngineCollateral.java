/*
 * Holds an engine collateral segment of a TUEF response: an EN tag, an engine number and a
 * manufacturer of up to 30 characters each, and a one-character collateral status. Each of the
 * three values is mapped to a CSV column, and @JsonIgnore keeps isEmpty out of Jackson output.
 */
package com.gitlab.fenteto.crp.transunion.converter.tuef.response.model;

import com.ancientprogramming.fixedformat4j.annotation.Record;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.gitlab.fenteto.crp.transunion.converter.formatter.annotation.TransUnionField;
import com.gitlab.fenteto.crp.transunion.csv.annotation.NamedCSVRecord;
import com.gitlab.fenteto.crp.transunion.csv.annotation.NamedCsvField;

import lombok.Data;

/**
 * TUEF Response Engine Collateral Segment Model
 */
@Data
@Record
@NamedCSVRecord
public class TUEFResponseEngineCollateral {
	/**
	 * Must be EN
	 */
	@TransUnionField(id = "EN", fixLength = 3)
	private String segmentTag;

	@NamedCsvField(csvFieldName = "engineNumber")
	@TransUnionField(id = "01", maxLength = 30)
	private String engineNumber;

	@NamedCsvField(csvFieldName = "engineManufacturer")
	@TransUnionField(id = "02", maxLength = 30)
	private String engineManufacturer;

	@NamedCsvField(csvFieldName = "collateralStatus")
	@TransUnionField(id = "03", fixLength = 1)
	private String collateralStatus;

	@JsonIgnore
	public boolean isEmpty() {
		// segmentTag is ignored here, so a segment holding only its EN tag still counts as empty.
		return engineNumber == null && engineManufacturer == null && collateralStatus == null;
	}
}
