/*
 * Holds one public-record segment of a TUEF response: a segment tag plus thirteen message parts.
 * Each part carries a two-digit field id and a 90-character maximum for the fixed-format mapping,
 * and a named CSV column. Lombok's @Data supplies the getters, setters, equals and hashCode.
 * isEmpty lets callers tell when every message part was left unset.
 */
package com.gitlab.fenteto.crp.transunion.converter.tuef.response.model;

import com.ancientprogramming.fixedformat4j.annotation.Record;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.gitlab.fenteto.crp.transunion.converter.formatter.annotation.TransUnionField;
import com.gitlab.fenteto.crp.transunion.csv.annotation.NamedCSVRecord;
import com.gitlab.fenteto.crp.transunion.csv.annotation.NamedCsvField;

import lombok.Data;

@NamedCSVRecord
@Data
@Record
public class TUEFResponsePublicRecord {

    /**
     * Defaults to "S02", which is exactly the three characters that fixLength requires. Unlike the
     * message parts, it has no NamedCsvField.
     */
    @TransUnionField(id = "WS", fixLength = 3)
    private String segmentTag = "S02";

    /**
     * The thirteen parts use field ids "01" to "13" in order, and each part holds at most 90
     * characters.
     */
    @NamedCsvField(
            csvFieldName = "part1OfPublicRecordMessage"
    )
    @TransUnionField(id = "01", maxLength = 90)
    private String part1OfMessage;

    @NamedCsvField(
            csvFieldName = "part2OfPublicRecordMessage"
    )
    @TransUnionField(id = "02", maxLength = 90)
    private String part2OfMessage;

    @NamedCsvField(
            csvFieldName = "part3OfPublicRecordMessage"
    )
    @TransUnionField(id = "03", maxLength = 90)
    private String part3OfMessage;

    @NamedCsvField(
            csvFieldName = "part4OfPublicRecordMessage"
    )
    @TransUnionField(id = "04", maxLength = 90)
    private String part4OfMessage;

    @NamedCsvField(
            csvFieldName = "part5OfPublicRecordMessage"
    )
    @TransUnionField(id = "05", maxLength = 90)
    private String part5OfMessage;

    @NamedCsvField(
            csvFieldName = "part6OfPublicRecordMessage"
    )
    @TransUnionField(id = "06", maxLength = 90)
    private String part6OfMessage;

    @NamedCsvField(
            csvFieldName = "part7OfPublicRecordMessage"
    )
    @TransUnionField(id = "07", maxLength = 90)
    private String part7OfMessage;

    @NamedCsvField(
            csvFieldName = "part8OfPublicRecordMessage"
    )
    @TransUnionField(id = "08", maxLength = 90)
    private String part8OfMessage;

    /**
     * From here the Java and CSV names pad the number to two digits ("09"), while parts 1 to 8 use
     * a single digit.
     */
    @NamedCsvField(
            csvFieldName = "part09OfPublicRecordMessage"
    )
    @TransUnionField(id = "09", maxLength = 90)
    private String part09OfMessage;

    @NamedCsvField(
            csvFieldName = "part10OfPublicRecordMessage"
    )
    @TransUnionField(id = "10", maxLength = 90)
    private String part10OfMessage;

    @NamedCsvField(
            csvFieldName = "part11OfPublicRecordMessage"
    )
    @TransUnionField(id = "11", maxLength = 90)
    private String part11OfMessage;

    @NamedCsvField(
            csvFieldName = "part12OfPublicRecordMessage"
    )
    @TransUnionField(id = "12", maxLength = 90)
    private String part12OfMessage;

    @NamedCsvField(
            csvFieldName = "part13OfPublicRecordMessage"
    )
    @TransUnionField(id = "13", maxLength = 90)
    private String part13OfMessage;

    /**
     * JsonIgnore keeps this boolean getter from being serialized as an "empty" property.
     */
    @JsonIgnore
    public boolean isEmpty() {
        // segmentTag is left out because it defaults to a non-null value, so checking it would
        // keep this from ever returning true. Any single non-null part, even an empty string,
        // makes the record non-empty.
        return part1OfMessage == null
                && part2OfMessage == null
                && part3OfMessage == null
                && part4OfMessage == null
                && part5OfMessage == null
                && part6OfMessage == null
                && part7OfMessage == null
                && part8OfMessage == null
                && part09OfMessage == null
                && part10OfMessage == null
                && part11OfMessage == null
                && part12OfMessage == null
                && part13OfMessage == null;
    }

}
