/*
 * Holds one warning segment of a TUEF response as a Lombok @Data bean whose fields carry
 * fixed-format and CSV mapping annotations. The segment tag uses TransUnionField id EA with a
 * fixed length of 3. Thirteen message fields take ids 01 to 13 with a maximum length of 90 each,
 * so a full message spans up to 13 × 90 = 1170 characters. isEmpty checks only the message fields,
 * and @JsonIgnore keeps it from appearing as a JSON property.
 */
package com.gitlab.fenteto.crp.transunion.converter.tuef.response.model;

import com.ancientprogramming.fixedformat4j.annotation.Record;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.gitlab.fenteto.crp.transunion.converter.formatter.annotation.TransUnionField;
import com.gitlab.fenteto.crp.transunion.csv.annotation.NamedCSVRecord;
import com.gitlab.fenteto.crp.transunion.csv.annotation.NamedCsvField;

import lombok.Data;

/**
 * Warning segment of a TUEF response, carrying the compliance manager message in up to 13 parts.
 */
@NamedCSVRecord
@Record
@Data
public class TUEFResponseWarning {

    /**
     * Unlike the message parts, the tag has no NamedCsvField annotation, so it has no CSV column
     * name here, and isEmpty ignores it.
     */
    @TransUnionField(id = "EA", fixLength = 3)
    private String segmentTag;

    /**
     * Each part pairs a CSV column name equal to its field name with a two-digit TransUnionField
     * id that matches its position in the message.
     */
    @NamedCsvField(csvFieldName = "part1OfComplianceManagerMessage")
    @TransUnionField(id = "01", maxLength = 90)
    private String part1OfComplianceManagerMessage;

    @NamedCsvField(csvFieldName = "part2OfComplianceManagerMessage")
    @TransUnionField(id = "02", maxLength = 90)
    private String part2OfComplianceManagerMessage;

    @NamedCsvField(csvFieldName = "part3OfComplianceManagerMessage")
    @TransUnionField(id = "03", maxLength = 90)
    private String part3OfComplianceManagerMessage;

    @NamedCsvField(csvFieldName = "part4OfComplianceManagerMessage")
    @TransUnionField(id = "04", maxLength = 90)
    private String part4OfComplianceManagerMessage;

    @NamedCsvField(csvFieldName = "part5OfComplianceManagerMessage")
    @TransUnionField(id = "05", maxLength = 90)
    private String part5OfComplianceManagerMessage;

    @NamedCsvField(csvFieldName = "part6OfComplianceManagerMessage")
    @TransUnionField(id = "06", maxLength = 90)
    private String part6OfComplianceManagerMessage;

    @NamedCsvField(csvFieldName = "part7OfComplianceManagerMessage")
    @TransUnionField(id = "07", maxLength = 90)
    private String part7OfComplianceManagerMessage;

    @NamedCsvField(csvFieldName = "part8OfComplianceManagerMessage")
    @TransUnionField(id = "08", maxLength = 90)
    private String part8OfComplianceManagerMessage;

    /**
     * This field and its CSV column are spelled part09 with a leading zero, while the earlier
     * parts use a single digit, so code that looks parts up by name must use this spelling.
     */
    @NamedCsvField(csvFieldName = "part09OfComplianceManagerMessage")
    @TransUnionField(id = "09", maxLength = 90)
    private String part09OfComplianceManagerMessage;

    @NamedCsvField(csvFieldName = "part10OfComplianceManagerMessage")
    @TransUnionField(id = "10", maxLength = 90)
    private String part10OfComplianceManagerMessage;

    @NamedCsvField(csvFieldName = "part11OfComplianceManagerMessage")
    @TransUnionField(id = "11", maxLength = 90)
    private String part11OfComplianceManagerMessage;

    @NamedCsvField(csvFieldName = "part12OfComplianceManagerMessage")
    @TransUnionField(id = "12", maxLength = 90)
    private String part12OfComplianceManagerMessage;

    @NamedCsvField(csvFieldName = "part13OfComplianceManagerMessage")
    @TransUnionField(id = "13", maxLength = 90)
    private String part13OfComplianceManagerMessage;

    /**
     * A warning counts as empty when none of the message parts is set; the segment tag is not considered.
     */
    @JsonIgnore
    public boolean isEmpty(){
        // Only null counts as unset: a part holding any string, even an empty one, makes the
        // warning non-empty. For example, a warning with only part 13 set returns false.
        if (part1OfComplianceManagerMessage == null && part2OfComplianceManagerMessage == null &&
        part3OfComplianceManagerMessage == null && part4OfComplianceManagerMessage == null
        && part5OfComplianceManagerMessage == null && part6OfComplianceManagerMessage == null &&
        part7OfComplianceManagerMessage == null && part8OfComplianceManagerMessage == null &&
        part09OfComplianceManagerMessage == null && part10OfComplianceManagerMessage == null &&
        part11OfComplianceManagerMessage == null && part12OfComplianceManagerMessage == null &&
        part13OfComplianceManagerMessage == null){
            return true;
        }
        else
            return false;
    }

}
