/*
 * Holds one equipment collateral segment as a bean. Each field is bound to a named CSV column and
 * to a numbered TransUnion field with a fixed or maximum length, and the annotations drive both
 * CSV and fixed-width output. Lombok generates the accessors and builds equality and toString from
 * these fields plus the parent segment's state.
 */
package com.gitlab.fenteto.crp.transunion.converter.tudf.model;

import com.ancientprogramming.fixedformat4j.annotation.Record;
import com.gitlab.fenteto.crp.transunion.converter.formatter.annotation.TransUnionField;
import com.gitlab.fenteto.crp.transunion.csv.annotation.NamedCSVRecord;
import com.gitlab.fenteto.crp.transunion.csv.annotation.NamedCsvField;

import java.math.BigDecimal;
import java.util.Date;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * Columns are matched by csvFieldName rather than by Java name, so assetClass is read and written
 * under the column "class". numberOfEquipmentUnits is the only numeric field and has a fixed width
 * of 3. The tag here is four wide, where the engine segment's tag is three.
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
@NamedCSVRecord
@Record
public class TUDFEquipmentCollateral extends TUDFAmendmentSegment {

	/**
	 * Value that segmentTag starts with until a real tag is assigned. isEmpty ignores it.
	 */
	public static final String EMPTY = "EMPTY";

	// Segment Tag
	@NamedCsvField(csvFieldName = "segmentTag")
	@TransUnionField(id = "EQ", fixLength = 4)
	private String segmentTag = EMPTY;

	// Serial Number
	@NamedCsvField(csvFieldName = "serialNumber")
	@TransUnionField(id = "01", maxLength = 30)
	private String serialNumber;

	// Model Number
	@NamedCsvField(csvFieldName = "modelNumber")
	@TransUnionField(id = "02", maxLength = 20)
	private String modelNumber;

	// Manufacturer
	@NamedCsvField(csvFieldName = "manufacturer")
	@TransUnionField(id = "03", maxLength = 20)
	private String manufacturer;

	// Asset Type
	@NamedCsvField(csvFieldName = "assetType")
	@TransUnionField(id = "04", fixLength = 5)
	private String assetType;

	// Asset Class
	@NamedCsvField(csvFieldName = "class")
	@TransUnionField(id = "05", fixLength = 5)
	private String assetClass;

	// Asset Class Description
	@NamedCsvField(csvFieldName = "classDescription")
	@TransUnionField(id = "06", fixLength = 40)
	private String classDescription;

	// Equipment Type
	@NamedCsvField(csvFieldName = "equipmentType")
	@TransUnionField(id = "07", fixLength = 40)
	private String equipmentType;

	// Number of equipment units
	@NamedCsvField(csvFieldName = "numberOfEquipmentUnits")
	@TransUnionField(id = "08", fixLength = 3)
	private BigDecimal numberOfEquipmentUnits;

	// Vehicle Link Tag
	@NamedCsvField(csvFieldName = "vehicleLinkTag")
	@TransUnionField(id = "09", fixLength = 5)
	private String vehicleLinkTag;

	// Year Of Manufacture
	@NamedCsvField(csvFieldName = "yearOfManufacture")
	@TransUnionField(id = "10", fixLength = 4)
	private String yearOfManufacture;

	// Cross Border Code
	@NamedCsvField(csvFieldName = "crossBorderCode")
	@TransUnionField(id = "11", fixLength = 1)
	private String crossBorderCode;

	// Closed Date
	@NamedCsvField(csvFieldName = "closedDate")
	@TransUnionField(id = "12", fixLength = 8)
	private Date closedDate;

	/**
	 * True only when all twelve data fields and the inherited segmentType are null. A single
	 * non-null field, even a zero unit count, makes the segment count as filled. segmentTag is not
	 * checked.
	 */
	public boolean isEmpty() {
		return serialNumber == null && modelNumber == null && manufacturer == null && assetType == null
				&& assetClass == null && classDescription == null && equipmentType == null
				&& numberOfEquipmentUnits == null && vehicleLinkTag == null && yearOfManufacture == null
				&& crossBorderCode == null && closedDate == null && segmentType == null
				;
	}
}
