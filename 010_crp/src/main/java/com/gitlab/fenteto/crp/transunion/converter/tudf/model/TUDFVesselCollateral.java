/*
 * Models a vessel collateral segment as a Lombok data class, with getters, setters, equals and
 * toString generated. Both the fixed-format TransUnion formatter and the named CSV mapper read it
 * through its field annotations, and each CSV column name matches its Java field name. It adds
 * vessel fields to the inherited amendment segment and offers an emptiness check over them.
 */
package com.gitlab.fenteto.crp.transunion.converter.tudf.model;

import com.ancientprogramming.fixedformat4j.annotation.Record;
import com.gitlab.fenteto.crp.transunion.converter.formatter.annotation.TransUnionField;
import com.gitlab.fenteto.crp.transunion.csv.annotation.NamedCSVRecord;
import com.gitlab.fenteto.crp.transunion.csv.annotation.NamedCsvField;

import java.util.Date;

import lombok.Data;

@Data
@Record
@NamedCSVRecord
public class TUDFVesselCollateral extends TUDFAmendmentSegment {
    /**
     * Default for segmentTag, so a new instance starts with this tag and not null.
     */
    public static final String EMPTY = "EMPTY";
    @TransUnionField(id = "VE", fixLength = 3)
    @NamedCsvField(csvFieldName = "segmentTag")
    private String segmentTag = EMPTY;

    @TransUnionField(id = "01", maxLength = 10)
    @NamedCsvField(csvFieldName = "licenseNumber")
    private String licenseNumber;

    @TransUnionField(id = "02", maxLength = 20)
    @NamedCsvField(csvFieldName = "vesselModelNumber")
    private String vesselModelNumber;

    @TransUnionField(id = "03", maxLength = 4)
    @NamedCsvField(csvFieldName = "length")
    private String length;

    @TransUnionField(id = "04", maxLength = 4)
    @NamedCsvField(csvFieldName = "breath")
    private String breath;

    @TransUnionField(id = "05", fixLength = 2)
    @NamedCsvField(csvFieldName = "vesselType")
    private String vesselType;

    @TransUnionField(id = "06", maxLength = 2)
    @NamedCsvField(csvFieldName = "unitsOfMeasure")
    private String unitsOfMeasure;

    @TransUnionField(id = "07", fixLength = 1)
    @NamedCsvField(csvFieldName = "newOrUsedIndicator")
    private String newOrUsedIndicator;

    @TransUnionField(id = "08", fixLength = 8)
    @NamedCsvField(csvFieldName = "closedDate")
    private Date closedDate;

    /**
     * True only when every vessel field and the inherited segmentType are null. segmentTag is not
     * checked, so its EMPTY default does not make a fresh instance count as non-empty.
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
