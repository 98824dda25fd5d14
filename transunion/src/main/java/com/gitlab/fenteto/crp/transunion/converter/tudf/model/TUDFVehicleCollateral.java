/*
 * Holds one vehicle collateral segment of a TransUnion record, read from named CSV columns and
 * written as tagged fields. Each field carries a two-character field id plus either a fixed or a
 * maximum length, and the formatter and CSV mapper read these through the annotations. Lombok
 * supplies the accessors, the no-argument constructor, and equals, hashCode and toString, all of
 * which include the parent segment's state. isEmpty lets callers tell whether any vehicle data was
 * filled in.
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
public class TUDFVehicleCollateral extends TUDFAmendmentSegment {

    /**
     * Default value of segmentTag; because the tag is always preset, isEmpty does not look at it.
     */
    public static final String EMPTY = "EMPTY";

    /**
     * Segment header under id VE, three characters fixed; the data fields after it use ids 01 to
     * 15 in declaration order.
     */
    @NamedCsvField(csvFieldName = "segmentTag")
    @TransUnionField(id = "VE", fixLength = 3)
    private String segmentTag = EMPTY;

    @NamedCsvField(csvFieldName = "chassisNumber")
    @TransUnionField(id = "01", maxLength = 30)
    private String chassisNumber;

    @NamedCsvField(csvFieldName = "registrationMark")
    @TransUnionField(id = "02", maxLength = 10)
    private String registrationMark;

    @NamedCsvField(csvFieldName = "vehicleIdentification")
    @TransUnionField(id = "03", maxLength = 10)
    private String vehicleIdentification;

    @NamedCsvField(csvFieldName = "vehicleMakeCode")
    @TransUnionField(id = "04", maxLength = 4)
    private String vehicleMakeCode;

    @NamedCsvField(csvFieldName = "modelType")
    @TransUnionField(id = "05", maxLength = 20)
    private String modelType;

    @NamedCsvField(csvFieldName = "crossBorderCode")
    @TransUnionField(id = "06", fixLength = 1)
    private String crossBorderCode;

    @NamedCsvField(csvFieldName = "parallelImportCode")
    @TransUnionField(id = "07", fixLength = 1)
    private String parallelImportCode;

    @NamedCsvField(csvFieldName = "yearOfManufacture")
    @TransUnionField(id = "08", fixLength = 4)
    private String yearOfManufacture;

    /**
     * Dates are held as Date but mapped to an eight-character fixed-width field, as is closedDate
     * under id 15.
     */
    @NamedCsvField(csvFieldName = "firstRegistrationDate")
    @TransUnionField(id = "09", fixLength = 8)
    private Date firstRegistrationDate;

    @NamedCsvField(csvFieldName = "bodyType")
    @TransUnionField(id = "10", maxLength = 4)
    private String bodyType;

    @NamedCsvField(csvFieldName = "vehicleClassType")
    @TransUnionField(id = "11", fixLength = 2)
    private String vehicleClassType;

    @NamedCsvField(csvFieldName = "countryOfOrigin")
    @TransUnionField(id = "12", fixLength = 3)
    private String countryOfOrigin;

    @NamedCsvField(csvFieldName = "newOrUsedIndicator")
    @TransUnionField(id = "13", fixLength = 1)
    private String newOrUsedIndicator;

    @NamedCsvField(csvFieldName = "other")
    @TransUnionField(id = "14", fixLength = 1)
    private String other;

    @NamedCsvField(csvFieldName = "closedDate")
    @TransUnionField(id = "15", fixLength = 8)
    private Date closedDate;

    /**
     * Returns true only when all fifteen data fields and the inherited segmentType are null; an
     * empty string in any field counts as set, so a segment with one blank but non-null value is
     * not empty.
     */
    public boolean isEmpty() {
        return chassisNumber == null
                && registrationMark == null
                && vehicleIdentification == null
                && vehicleMakeCode == null
                && modelType == null
                && crossBorderCode == null
                && parallelImportCode == null
                && yearOfManufacture == null
                && firstRegistrationDate == null
                && bodyType == null
                && vehicleClassType == null
                && countryOfOrigin == null
                && newOrUsedIndicator == null
                && other == null
                && closedDate == null
                && segmentType == null;
    }
}
