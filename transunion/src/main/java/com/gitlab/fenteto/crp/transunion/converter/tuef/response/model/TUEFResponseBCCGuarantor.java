/*
 * Holds the "BG" segment of a TUEF response: a six-character tag plus one value field, id 01 of at
 * most 10 characters, mapped to the CSV column allIndustry.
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
public class TUEFResponseBCCGuarantor {
    @TransUnionField(id = "BG", fixLength = 6)
    private String segmentTag;

    @TransUnionField(id = "01", maxLength = 10)
    @NamedCsvField(csvFieldName = "allIndustry")
    private String allIndustry;

    @JsonIgnore
    public boolean isEmpty() {
        return this.allIndustry == null;
    }
}
