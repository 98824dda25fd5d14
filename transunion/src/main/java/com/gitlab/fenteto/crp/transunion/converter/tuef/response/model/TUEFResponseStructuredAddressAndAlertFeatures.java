/*
 * Holds one response segment tagged "SA", each of whose fields carries two bindings: a TransUnion
 * field id with a length limit, and a CSV column name that here always equals the Java field name.
 * Lombok generates accessors, equals, hashCode and toString from the fields. isEmpty reports
 * whether any data field was populated, leaving out the segment tag.
 */
package com.gitlab.fenteto.crp.transunion.converter.tuef.response.model;

import com.ancientprogramming.fixedformat4j.annotation.Record;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.gitlab.fenteto.crp.transunion.converter.formatter.annotation.TransUnionField;
import com.gitlab.fenteto.crp.transunion.csv.annotation.NamedCSVRecord;
import com.gitlab.fenteto.crp.transunion.csv.annotation.NamedCsvField;

import java.util.Date;

import lombok.Data;

@Data
@Record
@NamedCSVRecord
public class TUEFResponseStructuredAddressAndAlertFeatures {
    /**
     * The tag field uses the id "SA" rather than a two-digit number, and unlike every field below
     * it, isEmpty does not check it.
     */
    @TransUnionField(id = "SA", fixLength = 3)
    @NamedCsvField(csvFieldName = "segmentTag")
    private String segmentTag;

    @NamedCsvField(csvFieldName = "flat")
    @TransUnionField(id = "01", maxLength = 50)
    private String flat;

    @NamedCsvField(csvFieldName = "floor")
    @TransUnionField(id = "02", maxLength = 50)
    private String floor;

    @NamedCsvField(csvFieldName = "streetLine1")
    @TransUnionField(id = "03", maxLength = 70)
    private String streetLine1;

    @NamedCsvField(csvFieldName = "streetLine2")
    @TransUnionField(id = "04", maxLength = 70)
    private String streetLine2;

    @NamedCsvField(csvFieldName = "buildingName")
    @TransUnionField(id = "05", maxLength = 81)
    private String buildingName;

    @NamedCsvField(csvFieldName = "phase")
    @TransUnionField(id = "06", maxLength = 30)
    private String phase;

    @NamedCsvField(csvFieldName = "estate")
    @TransUnionField(id = "07", maxLength = 100)
    private String estate;

    @NamedCsvField(csvFieldName = "district")
    @TransUnionField(id = "08", maxLength = 40)
    private String district;

    @NamedCsvField(csvFieldName = "territory")
    @TransUnionField(id = "09", maxLength = 2)
    private String territory;

    /**
     * Typed as Date although the declared length is a fixed 8 characters. The class itself does no
     * parsing of these values.
     */
    @NamedCsvField(csvFieldName = "captureDate")
    @TransUnionField(id = "10", fixLength = 8)
    private Date captureDate;

    @NamedCsvField(csvFieldName = "lastReportedDate")
    @TransUnionField(id = "11", fixLength = 8)
    private Date lastReportedDate;

    @NamedCsvField(csvFieldName = "monthsAssociated")
    @TransUnionField(id = "12", maxLength = 5)
    private String monthsAssociated;

    @NamedCsvField(csvFieldName = "interval")
    @TransUnionField(id = "13", maxLength = 5)
    private String interval;

    @NamedCsvField(csvFieldName = "inputAddress")
    @TransUnionField(id = "14", fixLength = 1)
    private String inputAddress;

    @NamedCsvField(csvFieldName = "buildingType")
    @TransUnionField(id = "15", maxLength = 10)
    private String buildingType;

    @NamedCsvField(csvFieldName = "reportedViaAc")
    @TransUnionField(id = "16", fixLength = 1)
    private String reportedViaAc;

    @NamedCsvField(csvFieldName = "otherAddressLine1")
    @TransUnionField(id = "17", maxLength = 50)
    private String otherAddressLine1;

    @NamedCsvField(csvFieldName = "otherAddressLine2")
    @TransUnionField(id = "18", maxLength = 50)
    private String otherAddressLine2;

    @NamedCsvField(csvFieldName = "otherAddressDistrict")
    @TransUnionField(id = "19", maxLength = 40)
    private String otherAddressDistrict;

    @NamedCsvField(csvFieldName = "otherAddressTerritory")
    @TransUnionField(id = "20", maxLength = 40)
    private String otherAddressTerritory;

    @NamedCsvField(csvFieldName = "frequency")
    @TransUnionField(id = "21", maxLength = 5)
    private String frequency;

    /**
     * Boxed Integer rather than int, so an absent value stays null. As a primitive it would
     * default to 0, and isEmpty could then never return true.
     */
    @NamedCsvField(csvFieldName = "numOfAddress")
    @TransUnionField(id = "22", maxLength = 3)
    private Integer numOfAddress;

    @NamedCsvField(csvFieldName = "numOfDays")
    @TransUnionField(id = "23", maxLength = 3)
    private Integer numOfDays;

    @NamedCsvField(csvFieldName = "multipleApplication")
    @TransUnionField(id = "24", fixLength = 1)
    private String multipleApplication;

    @JsonIgnore
    public boolean isEmpty() {
        // Every field except segmentTag must be null. For example, an instance with segmentTag
        // "SA" and everything else null returns true, but setting numOfDays to 0 makes it return
        // false, because only null counts as absent. A field added to the class must also be added
        // here, or this check will ignore it.
        return flat == null &&
                floor == null &&
                streetLine1 == null &&
                streetLine2 == null &&
                buildingName == null &&
                phase == null &&
                estate == null &&
                district == null &&
                territory == null &&
                captureDate == null &&
                lastReportedDate == null &&
                monthsAssociated == null &&
                interval == null &&
                inputAddress == null &&
                buildingType == null &&
                reportedViaAc == null &&
                otherAddressLine1 == null &&
                otherAddressLine2 == null &&
                otherAddressDistrict == null &&
                otherAddressTerritory == null &&
                frequency == null &&
                numOfAddress == null &&
                numOfDays == null &&
                multipleApplication == null;
    }
}
