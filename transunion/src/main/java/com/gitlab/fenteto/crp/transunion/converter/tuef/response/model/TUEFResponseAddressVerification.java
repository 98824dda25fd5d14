/*
 * Holds one address verification segment of a TransUnion TUEF response as a bean of string fields.
 * Each field carries a segment field id and a length limit for the TUEF converter; all but the
 * segment tag also carry a column name for named CSV output. isEmpty reports whether any address
 * data field was filled in.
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
public class TUEFResponseAddressVerification {

    /**
     * Segment tag, declared with id AV and a fixed length of 3 rather than a maximum. It is the
     * only field without a CSV column name, and isEmpty does not check it.
     */
    @TransUnionField(id = "AV", fixLength = 3)
    private String segmentTag;

    /**
     * Address fields use ids 1 to 10, each with its own maximum length. For example, territory
     * allows at most 2 characters, while buildingName allows 81.
     */
    @NamedCsvField(csvFieldName = "flat")
    @TransUnionField(id = "1", maxLength = 50)
    private String flat;

    @NamedCsvField(csvFieldName = "floor")
    @TransUnionField(id = "2", maxLength = 50)
    private String floor;

    @NamedCsvField(csvFieldName = "streetNumAndStreetLine1")
    @TransUnionField(id = "3", maxLength = 70)
    private String streetNumAndStreetLine1;

    @NamedCsvField(csvFieldName = "streetNumAndStreetLine2")
    @TransUnionField(id = "4", maxLength = 70)
    private String streetNumAndStreetLine2;

    @NamedCsvField(csvFieldName = "buildingName")
    @TransUnionField(id = "5", maxLength = 81)
    private String buildingName;

    @NamedCsvField(csvFieldName = "phase")
    @TransUnionField(id = "6", maxLength = 30)
    private String phase;

    @NamedCsvField(csvFieldName = "estate")
    @TransUnionField(id = "7", maxLength = 100)
    private String estate;

    @NamedCsvField(csvFieldName = "district")
    @TransUnionField(id = "8", maxLength = 30)
    private String district;

    @NamedCsvField(csvFieldName = "territory")
    @TransUnionField(id = "9", maxLength = 2)
    private String territory;

    @NamedCsvField(csvFieldName = "buildingType")
    @TransUnionField(id = "10", maxLength = 10)
    private String buildingType;

    /**
     * Ids jump from 10 to 21 here. Fields fc1 through cm11c take ids 21 to 40 in declaration
     * order, and each is capped at 99 characters.
     */
    @NamedCsvField(csvFieldName = "fc1")
    @TransUnionField(id = "21", maxLength = 99)
    private String fc1;

    @NamedCsvField(csvFieldName = "fc2")
    @TransUnionField(id = "22", maxLength = 99)
    private String fc2;

    @NamedCsvField(csvFieldName = "fc3")
    @TransUnionField(id = "23", maxLength = 99)
    private String fc3;

    @NamedCsvField(csvFieldName = "cm1")
    @TransUnionField(id = "24", maxLength = 99)
    private String cm1;

    @NamedCsvField(csvFieldName = "cm2")
    @TransUnionField(id = "25", maxLength = 99)
    private String cm2;

    @NamedCsvField(csvFieldName = "cm3")
    @TransUnionField(id = "26", maxLength = 99)
    private String cm3;

    @NamedCsvField(csvFieldName = "cm4")
    @TransUnionField(id = "27", maxLength = 99)
    private String cm4;

    @NamedCsvField(csvFieldName = "cm5")
    @TransUnionField(id = "28", maxLength = 99)
    private String cm5;

    @NamedCsvField(csvFieldName = "cm6")
    @TransUnionField(id = "29", maxLength = 99)
    private String cm6;

    @NamedCsvField(csvFieldName = "cm7")
    @TransUnionField(id = "30", maxLength = 99)
    private String cm7;

    @NamedCsvField(csvFieldName = "cm8")
    @TransUnionField(id = "31", maxLength = 99)
    private String cm8;

    /**
     * The cm9, cm10 and cm11 groups are each split into a, b and c parts with consecutive ids, for
     * example cm9a, cm9b and cm9c as 32, 33 and 34.
     */
    @NamedCsvField(csvFieldName = "cm9a")
    @TransUnionField(id = "32", maxLength = 99)
    private String cm9a;

    @NamedCsvField(csvFieldName = "cm9b")
    @TransUnionField(id = "33", maxLength = 99)
    private String cm9b;

    @NamedCsvField(csvFieldName = "cm9c")
    @TransUnionField(id = "34", maxLength = 99)
    private String cm9c;

    @NamedCsvField(csvFieldName = "cm10a")
    @TransUnionField(id = "35", maxLength = 99)
    private String cm10a;

    @NamedCsvField(csvFieldName = "cm10b")
    @TransUnionField(id = "36", maxLength = 99)
    private String cm10b;

    @NamedCsvField(csvFieldName = "cm10c")
    @TransUnionField(id = "37", maxLength = 99)
    private String cm10c;

    @NamedCsvField(csvFieldName = "cm11a")
    @TransUnionField(id = "38", maxLength = 99)
    private String cm11a;

    @NamedCsvField(csvFieldName = "cm11b")
    @TransUnionField(id = "39", maxLength = 99)
    private String cm11b;

    @NamedCsvField(csvFieldName = "cm11c")
    @TransUnionField(id = "40", maxLength = 99)
    private String cm11c;

    @JsonIgnore
    public boolean isEmpty() {
        // True only when every data field is null. segmentTag is left out, so a bean with only the
        // tag set still counts as empty. Only null is tested, so an empty string anywhere makes
        // the result false: flat set to "" with everything else null gives false. A field added to
        // this class must also be added here, or it will not affect the result.
        return flat == null &&
                floor == null &&
                streetNumAndStreetLine1 == null &&
                streetNumAndStreetLine2 == null &&
                buildingName == null &&
                phase == null &&
                estate == null &&
                district == null &&
                territory == null &&
                buildingType == null &&
                fc1 == null &&
                fc2 == null &&
                fc3 == null &&
                cm1 == null &&
                cm2 == null &&
                cm3 == null &&
                cm4 == null &&
                cm5 == null &&
                cm6 == null &&
                cm7 == null &&
                cm8 == null &&
                cm9a == null &&
                cm9b == null &&
                cm9c == null &&
                cm10a == null &&
                cm10b == null &&
                cm10c == null &&
                cm11a == null &&
                cm11b == null &&
                cm11c == null;

    }

}
