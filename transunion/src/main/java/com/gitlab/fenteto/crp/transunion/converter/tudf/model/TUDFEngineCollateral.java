/*
 * Holds one engine collateral segment as a bean whose fields are bound both to named CSV columns
 * and to numbered TransUnion fields with fixed or maximum lengths. Lombok generates the accessors
 * and builds equality and toString from these fields plus the parent segment's state.
 */
package com.gitlab.fenteto.crp.transunion.converter.tudf.model;

import com.ancientprogramming.fixedformat4j.annotation.Record;
import com.gitlab.fenteto.crp.transunion.converter.formatter.annotation.TransUnionField;
import com.gitlab.fenteto.crp.transunion.csv.annotation.NamedCSVRecord;
import com.gitlab.fenteto.crp.transunion.csv.annotation.NamedCsvField;

import java.util.Date;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
@NamedCSVRecord
@Record
public class TUDFEngineCollateral extends TUDFAmendmentSegment {

	/**
	 * Value that segmentTag starts with until a real tag is assigned.
	 */
	public static final String EMPTY = "EMPTY";

	// Segment Tag
	@NamedCsvField(csvFieldName = "segmentTag")
	@TransUnionField(id = "EN", fixLength = 3)
	private String segmentTag = EMPTY;

	// Engine Number
	@NamedCsvField(csvFieldName = "engineNumber")
	@TransUnionField(id = "01", maxLength = 10)
	private String engineNumber;

	// Engine Manufacturer
	@NamedCsvField(csvFieldName = "engineManufacturer")
	@TransUnionField(id = "02", maxLength = 20)
	private String engineManufacturer;

	// Horsepower
	@NamedCsvField(csvFieldName = "horsepower")
	@TransUnionField(id = "03", maxLength = 4)
	private String horsepower;

	// New Or Used Indicator
	@NamedCsvField(csvFieldName = "newOrUsedIndicator")
	@TransUnionField(id = "04", fixLength = 1)
	private String newOrUsedIndicator;

	// Closed Date
	@NamedCsvField(csvFieldName = "closedDate")
	@TransUnionField(id = "05", fixLength = 8)
	private Date closedDate;

	/**
	 * True only when every data field and the inherited segmentType are null. segmentTag is left
	 * out, so its EMPTY default never makes an otherwise blank segment count as filled; callers
	 * such as the file exporter use this to skip the segment.
	 */
	public boolean isEmpty() {
		return engineNumber == null && engineManufacturer == null && horsepower == null && newOrUsedIndicator == null
				&& closedDate == null && segmentType == null
			;
	}
}
