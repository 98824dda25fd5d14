/*
 * Maps the vessel collateral segment both to fixed-width fields, each keyed by a two-digit id, and
 * to named CSV columns. Lombok's @Data supplies the accessors, equals and hashCode over all the
 * fields. isEmpty lets callers tell a segment that only carries its tag from one with data.
 */
package com.gitlab.fenteto.crp.transunion.converter.tuef.response.model;

import com.ancientprogramming.fixedformat4j.annotation.Record;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.gitlab.fenteto.crp.transunion.converter.formatter.annotation.TransUnionField;
import com.gitlab.fenteto.crp.transunion.csv.annotation.NamedCSVRecord;
import com.gitlab.fenteto.crp.transunion.csv.annotation.NamedCsvField;

import lombok.Data;

/**
 * Layout of the "VS" segment: the vessel fields of TUDFVesselCollateral, then the collateral
 * status as in the other response collaterals. segmentTag has to stay the first annotated field.
 */
@Data
@Record
@NamedCSVRecord
public class TUEFResponseVesselCollateral {
    /**
     * Carries no CSV name, so the tag exists only on the fixed-width side and never becomes a CSV
     * column.
     */
    @TransUnionField(id = "VS", fixLength = 3)
    private String segmentTag;

    @NamedCsvField(csvFieldName = "licenseNumber")
    @TransUnionField(id = "01", maxLength = 10)
    private String licenseNumber;

    @NamedCsvField(csvFieldName = "vesselModelNumber")
    @TransUnionField(id = "02", maxLength = 20)
    private String vesselModelNumber;

    @NamedCsvField(csvFieldName = "length")
    @TransUnionField(id = "03", maxLength = 4)
    private String length;

    @NamedCsvField(csvFieldName = "breath")
    @TransUnionField(id = "04", maxLength = 4)
    private String breath;

    /**
     * Uses fixLength, while the earlier vessel fields use maxLength.
     */
    @NamedCsvField(csvFieldName = "vesselType")
    @TransUnionField(id = "05", fixLength = 2)
    private String vesselType;

    @NamedCsvField(csvFieldName = "unitsOfMeasure")
    @TransUnionField(id = "06", maxLength = 2)
    private String unitsOfMeasure;

    @NamedCsvField(csvFieldName = "collateralStatus")
    @TransUnionField(id = "07", fixLength = 1)
    private String collateralStatus;

    @JsonIgnore
    public boolean isEmpty() {
        // Leaves out segmentTag, so a record holding only its tag counts as empty. An empty string
        // in any field counts as a value, so such a record is not empty.
        return licenseNumber == null && vesselModelNumber == null && length == null && breath == null
                && vesselType == null && unitsOfMeasure == null && collateralStatus == null;
    }
}
