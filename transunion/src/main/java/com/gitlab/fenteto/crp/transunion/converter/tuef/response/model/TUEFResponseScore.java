/*
 * Holds one score segment of a TUEF response, with elements such as score, grade and probability
 * each kept as a String under its TransUnion field id, length limit and CSV column name. isEmpty
 * tells whether any score element was set.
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
public class TUEFResponseScore {
    /**
     * Unlike the other fields, the tag is not checked by isEmpty, so a segment with only its tag
     * set is reported as empty.
     */
    @TransUnionField(id = "SC", fixLength = 3)
    @NamedCsvField(csvFieldName = "segmentTag")
    private String segmentTag;

    @NamedCsvField(csvFieldName = "scoreType")
    @TransUnionField(id = "01", maxLength = 4)
    private String scoreType;

    @NamedCsvField(csvFieldName = "score")
    @TransUnionField(id = "02", maxLength = 10)
    private String score;

    @NamedCsvField(csvFieldName = "grade")
    @TransUnionField(id = "03", maxLength = 2)
    private String grade;

    @NamedCsvField(csvFieldName = "probability")
    @TransUnionField(id = "04", maxLength = 6)
    private String probability;

    @NamedCsvField(csvFieldName = "disputedInformation")
    @TransUnionField(id = "05", fixLength = 1)
    private String disputedInformation;

    @NamedCsvField(csvFieldName = "limitedPerformanceHistory")
    @TransUnionField(id = "06", fixLength = 1)
    private String limitedPerformanceHistory;

    /**
     * JsonIgnore keeps this getter out of Jackson output. Each field is tested only for null, so
     * an empty string still counts as set.
     */
    @JsonIgnore
    public boolean isEmpty() {
        return scoreType == null && score == null && grade == null && probability == null && disputedInformation == null && limitedPerformanceHistory == null;
    }
}
