/*
 * A contact-number response segment with country code, area code, number, extension, format, two
 * dates and a multiple-contributor flag. Each value is mapped to a TransUnion field id for the
 * fixed-format record and to a CSV column. A class-level list holds the permitted segment tags P01
 * to P06, and a constant derived from it gives their count. isEmpty reports whether any data field
 * is set.
 */
package com.gitlab.fenteto.crp.transunion.converter.tuef.response.model;

import com.ancientprogramming.fixedformat4j.annotation.Record;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.gitlab.fenteto.crp.transunion.converter.formatter.annotation.TransUnionField;
import com.gitlab.fenteto.crp.transunion.csv.annotation.NamedCSVRecord;
import com.gitlab.fenteto.crp.transunion.csv.annotation.NamedCsvField;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import lombok.Data;

@Record
@Data
@NamedCSVRecord
public class TUEFResponseContactNumber {

    /**
     * There are six tags, P01 to P06. The list is a mutable ArrayList, but MAX_NUM_OF_SEGMENT
     * reads its size only once, during class initialisation.
     */
    public static final ArrayList<String> SEGMENT_TAGS = new ArrayList<>(Arrays.asList(
            "P01",
            "P02",
            "P03",
            "P04",
            "P05",
            "P06"));

    /**
     * Evaluates to 6 here. It is fixed when the class loads, so later changes to SEGMENT_TAGS do
     * not change it.
     */
    public static final int MAX_NUM_OF_SEGMENT = SEGMENT_TAGS.size();

    /**
     * Unlike the other segment classes, this tag has no default value, so it stays null until it
     * is set.
     */
    @TransUnionField(id = "PH", fixLength = 3)
    @NamedCsvField(csvFieldName = "segmentTag")
    private String segmentTag;

    @NamedCsvField(csvFieldName = "countryCode")
    @TransUnionField(id = "01", maxLength = 6)
    private String countryCode;

    @NamedCsvField(csvFieldName = "areaCode")
    @TransUnionField(id = "02", maxLength = 6)
    private String areaCode;

    @NamedCsvField(csvFieldName = "contactNumber")
    @TransUnionField(id = "03", maxLength = 30)
    private String contactNumber;

    @NamedCsvField(csvFieldName = "extensionCallNum")
    @TransUnionField(id = "04", maxLength = 6)
    private String extensionCallNum;

    @NamedCsvField(csvFieldName = "format")
    @TransUnionField(id = "05", fixLength = 1)
    private String format;

    @NamedCsvField(csvFieldName = "captureSinceDate")
    @TransUnionField(id = "06", fixLength = 8)
    private Date captureSinceDate;

    @NamedCsvField(csvFieldName = "lastReportedDate")
    @TransUnionField(id = "07", fixLength = 8)
    private Date lastReportedDate;

    @NamedCsvField(csvFieldName = "multipleContributor")
    @TransUnionField(id = "08", maxLength = 1)
    private String multipleContributor;

    @JsonIgnore
    public boolean isEmpty() {
        // segmentTag is left out of this check, so a record with only its tag set still reports
        // empty.
        return countryCode == null &&
                areaCode == null &&
               contactNumber == null &&
               extensionCallNum == null &&
               format == null &&
               captureSinceDate == null &&
               lastReportedDate == null &&
               multipleContributor == null;
    }
}
