/*
 * Holds one TUDF header record as a Lombok data bean. Each field carries a fixed width, and all
 * but the tag and the filler also carry a CSV column name. The widths sum to 85 characters
 * (4+2+25+26+10+8+1+9).
 */
package com.gitlab.fenteto.crp.transunion.converter.tudf.model;

import com.gitlab.fenteto.crp.transunion.converter.formatter.annotation.HeaderOrEs;
import com.gitlab.fenteto.crp.transunion.converter.formatter.annotation.TransUnionField;
import com.gitlab.fenteto.crp.transunion.csv.annotation.NamedCSVRecord;
import com.gitlab.fenteto.crp.transunion.csv.annotation.NamedCsvField;

import java.util.Date;

import lombok.Data;

/**
 * Lombok generates getters, setters, equals, hashCode and toString, and the defaults below stay
 * until a setter replaces them.
 */
@Data
@NamedCSVRecord
@HeaderOrEs
public class TUDFHeader11 {

    /**
     * Has no CSV name, unlike the next six fields; the four-character default fills its width
     * exactly.
     */
    @TransUnionField(fixLength = 4)
    private String segmentTag = "TUDF";

    @NamedCsvField(csvFieldName = "version")
    @TransUnionField(fixLength = 2)
    private String version = "11";

    @NamedCsvField(csvFieldName = "userReferenceNumber")
    @TransUnionField(fixLength = 25)
    private String userReferenceNumber;

    @NamedCsvField(csvFieldName = "subscriberOrProcessorName")
    @TransUnionField(fixLength = 26)
    private String subscriberOrProcessorName;

    @NamedCsvField(csvFieldName = "subscriberCode")
    @TransUnionField(fixLength = 10)
    private String subscriberCode;

    /**
     * The only non-String field, so its eight-character text depends on how the formatter renders
     * a Date.
     */
    @NamedCsvField(csvFieldName = "reportedDate")
    @TransUnionField(fixLength = 8)
    private Date reportedDate;

    @NamedCsvField(csvFieldName = "submissionType")
    @TransUnionField(fixLength = 1)
    private String submissionType = "0";

    /**
     * Nine zeros exactly fill the width of 9; like the tag, it has no CSV name.
     */
    @TransUnionField(fixLength = 9)
    private String futureUse = "000000000";
}
