/*
 * Holds one vessel collateral segment shaped like the vehicle segment: an EMPTY-preset tag under
 * id VE, followed by eight data fields with ids 01 to 08. Each field is bound to a CSV column of
 * the same name and to a fixed or maximum length. isEmpty reports whether any field was set.
 */
package com.gitlab.fenteto.crp.transunion.converter.tudf.model;

import com.ancientprogramming.fixedformat4j.annotation.Record;
import com.gitlab.fenteto.crp.transunion.converter.formatter.annotation.TransUnionField;
import com.gitlab.fenteto.crp.transunion.csv.annotation.NamedCSVRecord;
import com.gitlab.fenteto.crp.transunion.csv.annotation.NamedCsvField;

import java.util.Date;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

@NamedCSVRecord
@Record
@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
@NoArgsConstructor
public class TUDFVesselCollateral extends TUDFAmendmentSegment {

    public static final String EMPTY = "EMPTY";

    @NamedCsvField(csvFieldName = "segmentTag")
    @TransUnionField(id = "VE", fixLength = 3)
    private String segmentTag = EMPTY;

    @NamedCsvField(csvFieldName = "licenseNumber")
    @TransUnionField(id = "01", maxLength = 10)
    private String licenseNumber;

    @NamedCsvField(csvFieldName = "vesselModelNumber")
    @TransUnionField(id = "02", maxLength = 20)
    private String vesselModelNumber;

    /**
     * length and breath are text of at most four characters, not numbers, and no parsing happens
     * here; the unit travels separately in unitsOfMeasure under id 06.
     */
    @NamedCsvField(csvFieldName = "length")
    @TransUnionField(id = "03", maxLength = 4)
    private String length;

    @NamedCsvField(csvFieldName = "breath")
    @TransUnionField(id = "04", maxLength = 4)
    private String breath;

    @NamedCsvField(csvFieldName = "vesselType")
    @TransUnionField(id = "05", fixLength = 2)
    private String vesselType;

    @NamedCsvField(csvFieldName = "unitsOfMeasure")
    @TransUnionField(id = "06", maxLength = 2)
    private String unitsOfMeasure;

    @NamedCsvField(csvFieldName = "newOrUsedIndicator")
    @TransUnionField(id = "07", fixLength = 1)
    private String newOrUsedIndicator;

    /**
     * Held as a Date but mapped to an eight-character fixed-width field.
     */
    @NamedCsvField(csvFieldName = "closedDate")
    @TransUnionField(id = "08", fixLength = 8)
    private Date closedDate;

    /**
     * True only if all eight data fields and the inherited segmentType are null; segmentTag is
     * skipped because it defaults to EMPTY.
     */
    public boolean isEmpty() {
        return licenseNumber == null
                && vesselModelNumber == null
                && length == null
                && breath == null
                && vesselType == null
                && unitsOfMeasure == null
                && newOrUsedIndicator == null
                && closedDate == null
                && segmentType == null;
    }
}
