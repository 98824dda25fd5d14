/*
 * A fixed-layout response segment that holds one message split into thirteen parts. Each part is
 * mapped twice: once to a TransUnion field id for the fixed-format record, and once to a named CSV
 * column. Lombok's @Data supplies the accessors, equals, hashCode and toString. isEmpty lets
 * callers tell whether any message part was filled in.
 */
package com.gitlab.fenteto.crp.transunion.converter.tuef.response.model;

import com.ancientprogramming.fixedformat4j.annotation.Record;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.gitlab.fenteto.crp.transunion.converter.formatter.annotation.TransUnionField;
import com.gitlab.fenteto.crp.transunion.csv.annotation.NamedCSVRecord;
import com.gitlab.fenteto.crp.transunion.csv.annotation.NamedCsvField;

import lombok.Data;

@NamedCSVRecord
@Record
@Data
public class TUEFResponseComplianceManager {

    /**
     * The tag is preset to "S01", so every instance carries it without a setter call. isEmpty does
     * not look at it, which means a fresh instance still counts as empty.
     */
    @TransUnionField(id = "WS", fixLength = 3)
    private String segmentTag = "S01";

    /**
     * The thirteen parts below share one shape: TransUnion ids "01" to "13" in order, at most 90
     * characters each, and a CSV column name per part. The CSV name and the TransUnion id are
     * independent mappings, so changing one does not change the other.
     */
    @NamedCsvField(csvFieldName = "part1OfComplianceManagerMessage")
    @TransUnionField(id = "01", maxLength = 90)
    private String part1OfMessage;

    @NamedCsvField(csvFieldName = "part2OfComplianceManagerMessage")
    @TransUnionField(id = "02", maxLength = 90)
    private String part2OfMessage;

    @NamedCsvField(csvFieldName = "part3OfComplianceManagerMessage")
    @TransUnionField(id = "03", maxLength = 90)
    private String part3OfMessage;

    @NamedCsvField(csvFieldName = "part4OfComplianceManagerMessage")
    @TransUnionField(id = "04", maxLength = 90)
    private String part4OfMessage;

    @NamedCsvField(csvFieldName = "part5OfComplianceManagerMessage")
    @TransUnionField(id = "05", maxLength = 90)
    private String part5OfMessage;

    @NamedCsvField(csvFieldName = "part6OfComplianceManagerMessage")
    @TransUnionField(id = "06", maxLength = 90)
    private String part6OfMessage;

    @NamedCsvField(csvFieldName = "part7OfComplianceManagerMessage")
    @TransUnionField(id = "07", maxLength = 90)
    private String part7OfMessage;

    @NamedCsvField(csvFieldName = "part8OfComplianceManagerMessage")
    @TransUnionField(id = "08", maxLength = 90)
    private String part8OfMessage;

    @NamedCsvField(csvFieldName = "part09OfComplianceManagerMessage")
    @TransUnionField(id = "09", maxLength = 90)
    private String part09OfMessage;

    @NamedCsvField(csvFieldName = "part10OfComplianceManagerMessage")
    @TransUnionField(id = "10", maxLength = 90)
    private String part10OfMessage;

    @NamedCsvField(csvFieldName = "part11OfComplianceManagerMessage")
    @TransUnionField(id = "11", maxLength = 90)
    private String part11OfMessage;

    @NamedCsvField(csvFieldName = "part12OfComplianceManagerMessage")
    @TransUnionField(id = "12", maxLength = 90)
    private String part12OfMessage;

    @NamedCsvField(csvFieldName = "part13OfComplianceManagerMessage")
    @TransUnionField(id = "13", maxLength = 90)
    private String part13OfMessage;

    @JsonIgnore
    public boolean isEmpty() {
        // Returns true only when every one of the thirteen parts is null, so a single set part
        // makes the segment non-empty.
        return part1OfMessage == null &&
                part2OfMessage == null &&
                part3OfMessage == null &&
                part4OfMessage == null &&
                part5OfMessage == null &&
                part6OfMessage == null &&
                part7OfMessage == null &&
                part8OfMessage == null &&
                part09OfMessage == null &&
                part10OfMessage == null &&
                part11OfMessage == null &&
                part12OfMessage == null &&
                part13OfMessage == null;
    }
}
