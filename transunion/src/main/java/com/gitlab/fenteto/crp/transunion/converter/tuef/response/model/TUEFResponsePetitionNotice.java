/*
 * Holds a notice response segment with date, stage, code, amount, currency and percentage fields.
 * Each field is tagged with a TransUnionField id from 01 to 06 and a length, and each one except
 * the tag is exposed as a named CSV column.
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
public class TUEFResponsePetitionNotice {
    @TransUnionField(id = "NT", fixLength = 3)
    private String segmentTag;
    @NamedCsvField(csvFieldName = "noticeDate")
    @TransUnionField(id = "01", fixLength = 8)
    private String noticeDate;
    @NamedCsvField(csvFieldName = "proceedingStage")
    @TransUnionField(id = "02", maxLength = 4)
    private String proceedingStage;
    @NamedCsvField(csvFieldName = "noticeCode")
    @TransUnionField(id = "03", maxLength = 4)
    private String noticeCode;
    @NamedCsvField(csvFieldName = "noticeAmount")
    @TransUnionField(id = "04", maxLength = 9)
    private String noticeAmount;
    @NamedCsvField(csvFieldName = "currencyCode")
    @TransUnionField(id = "05", fixLength = 3)
    private String currencyCode;
    /**
     * Percentage is the only numeric field, a Double limited to 7 characters, while the amount and
     * the date stay Strings.
     */
    @NamedCsvField(csvFieldName = "percentage")
    @TransUnionField(id = "06", maxLength = 7)
    private Double percentage;

    @JsonIgnore
    public boolean isEmpty() {
        // Empty means all six data fields are null. The tag, which has no CSV column, is not
        // checked.
        return noticeDate == null &&
                proceedingStage == null &&
                noticeCode == null &&
                noticeAmount == null &&
                currencyCode == null &&
                percentage == null;
    }

}
