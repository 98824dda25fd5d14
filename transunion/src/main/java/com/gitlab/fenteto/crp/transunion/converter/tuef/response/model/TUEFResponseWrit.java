/*
 * Holds one writ segment of a TransUnion TUEF response as a plain bean. Each field carries two
 * mappings: a TransUnionField id with a fixed or maximum length, and a NamedCsvField column name.
 * Lombok's @Data generates getters, setters, equals, hashCode and toString for every field. The
 * one hand-written method, isEmpty, reports whether any writ data is present, judged on every
 * field except the segment tag.
 */
package com.gitlab.fenteto.crp.transunion.converter.tuef.response.model;

import com.ancientprogramming.fixedformat4j.annotation.Record;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.gitlab.fenteto.crp.transunion.converter.formatter.annotation.TransUnionField;
import com.gitlab.fenteto.crp.transunion.csv.annotation.NamedCSVRecord;
import com.gitlab.fenteto.crp.transunion.csv.annotation.NamedCsvField;

import java.util.Date;

import lombok.Data;

/**
 * After the segment tag, the TransUnion ids run from 01 to 31 in declaration order, so the field
 * order in the source matches the id sequence.
 */
@Data
@Record
@NamedCSVRecord
public class TUEFResponseWrit {

    /**
     * The segment tag uses the id "WR" instead of a two-digit number and has no NamedCsvField, so
     * it gets no CSV column; isEmpty also leaves it out.
     */
    @TransUnionField(id = "WR", fixLength = 4)
    private String segmentTag;

    /**
     * In every field here the CSV column name is the same as the Java field name, so renaming a
     * field without also changing csvFieldName would make the two differ.
     */
    @NamedCsvField(csvFieldName = "writNumber")
    @TransUnionField(id = "01", fixLength = 8)
    private String writNumber;

    @NamedCsvField(csvFieldName = "courtType")
    @TransUnionField(id = "02", fixLength = 2)
    private String courtType;

    @NamedCsvField(csvFieldName = "writType")
    @TransUnionField(id = "03", maxLength = 3)
    private String writType;

    /**
     * The date fields are typed as Date with a fixed length of 8, so this class holds the
     * converted value rather than the eight raw characters.
     */
    @NamedCsvField(csvFieldName = "filingDate")
    @TransUnionField(id = "04", fixLength = 8)
    private Date filingDate;

    @NamedCsvField(csvFieldName = "writStatusCode")
    @TransUnionField(id = "05", fixLength = 4)
    private String writStatusCode;

    @NamedCsvField(csvFieldName = "statusDate1")
    @TransUnionField(id = "06", fixLength = 8)
    private Date statusDate1;

    @NamedCsvField(csvFieldName = "causeOfActionCode1")
    @TransUnionField(id = "07", maxLength = 4)
    private String causeOfActionCode1;

    @NamedCsvField(csvFieldName = "causeOfActionCode2")
    @TransUnionField(id = "08", maxLength = 4)
    private String causeOfActionCode2;

    @NamedCsvField(csvFieldName = "causeOfActionCode3")
    @TransUnionField(id = "09", maxLength = 4)
    private String causeOfActionCode3;

    @NamedCsvField(csvFieldName = "causeOfActionCode4")
    @TransUnionField(id = "10", maxLength = 4)
    private String causeOfActionCode4;

    @NamedCsvField(csvFieldName = "causeOfActionCode5")
    @TransUnionField(id = "11", maxLength = 4)
    private String causeOfActionCode5;

    @NamedCsvField(csvFieldName = "associationCode")
    @TransUnionField(id = "12", fixLength = 4)
    private String associationCode;

    @NamedCsvField(csvFieldName = "defendantStatusCode")
    @TransUnionField(id = "13", fixLength = 4)
    private String defendantStatusCode;

    @NamedCsvField(csvFieldName = "statusDate2")
    @TransUnionField(id = "14", fixLength = 8)
    private Date statusDate2;

    /**
     * The claim amounts use Integer with up to 9 digits; the largest such value, 999,999,999, is
     * below Integer's limit of 2,147,483,647, so it fits. Using the wrapper type lets an absent
     * amount stay null, which isEmpty depends on.
     */
    @NamedCsvField(csvFieldName = "claimAmount1")
    @TransUnionField(id = "15", maxLength = 9)
    private Integer claimAmount1;

    @NamedCsvField(csvFieldName = "currencyCode1")
    @TransUnionField(id = "16", fixLength = 3)
    private String currencyCode1;

    @NamedCsvField(csvFieldName = "claimAmount2")
    @TransUnionField(id = "17", maxLength = 9)
    private Integer claimAmount2;

    @NamedCsvField(csvFieldName = "currencyCode2")
    @TransUnionField(id = "18", fixLength = 3)
    private String currencyCode2;

    @NamedCsvField(csvFieldName = "claimAmount3")
    @TransUnionField(id = "19", maxLength = 9)
    private Integer claimAmount3;

    @NamedCsvField(csvFieldName = "currencyCode3")
    @TransUnionField(id = "20", fixLength = 3)
    private String currencyCode3;

    @NamedCsvField(csvFieldName = "claimAmount4")
    @TransUnionField(id = "21", fixLength = 9)
    private Integer claimAmount4;

    @NamedCsvField(csvFieldName = "currencyCode4")
    @TransUnionField(id = "22", fixLength = 3)
    private String currencyCode4;

    @NamedCsvField(csvFieldName = "claimAmount5")
    @TransUnionField(id = "23", maxLength = 9)
    private Integer claimAmount5;

    @NamedCsvField(csvFieldName = "currencyCode5")
    @TransUnionField(id = "24", fixLength = 3)
    private String currencyCode5;

    /**
     * The seven remark fields allow up to 78 characters each, for at most 7 × 78 = 546 characters
     * of remark text.
     */
    @NamedCsvField(csvFieldName = "remarks1")
    @TransUnionField(id = "25", maxLength = 78)
    private String remarks1;

    @NamedCsvField(csvFieldName = "remarks2")
    @TransUnionField(id = "26", maxLength = 78)
    private String remarks2;

    @NamedCsvField(csvFieldName = "remarks3")
    @TransUnionField(id = "27", maxLength = 78)
    private String remarks3;

    @NamedCsvField(csvFieldName = "remarks4")
    @TransUnionField(id = "28", maxLength = 78)
    private String remarks4;

    @NamedCsvField(csvFieldName = "remarks5")
    @TransUnionField(id = "29", maxLength = 78)
    private String remarks5;

    @NamedCsvField(csvFieldName = "remarks6")
    @TransUnionField(id = "30", maxLength = 78)
    private String remarks6;

    @NamedCsvField(csvFieldName = "remarks7")
    @TransUnionField(id = "31", maxLength = 78)
    private String remarks7;

    @JsonIgnore
    public boolean isEmpty() {
        // Returns true only when all 31 data fields (ids 01 to 31) are null; the && chain stops at
        // the first non-null field. An empty string or a zero amount counts as present. Because
        // segmentTag is not checked, a record with only the tag set still reports empty.
        return writNumber == null &&
                courtType == null &&
                writType == null &&
                filingDate == null &&
                writStatusCode == null &&
                statusDate1 == null &&
                causeOfActionCode1 == null &&
                causeOfActionCode2 == null &&
                causeOfActionCode3 == null &&
                causeOfActionCode4 == null &&
                causeOfActionCode5 == null &&
                associationCode == null &&
                defendantStatusCode == null &&
                statusDate2 == null &&
                claimAmount1 == null &&
                currencyCode1 == null &&
                claimAmount2 == null &&
                currencyCode2 == null &&
                claimAmount3 == null &&
                currencyCode3 == null &&
                claimAmount4 == null &&
                currencyCode4 == null &&
                claimAmount5 == null &&
                currencyCode5 == null &&
                remarks1 == null &&
                remarks2 == null &&
                remarks3 == null &&
                remarks4 == null &&
                remarks5 == null &&
                remarks6 == null &&
                remarks7 == null;
    }
}
