/*
 * Holds the "BM" segment of a TUEF response: a six-character tag plus a single value field, id 01
 * of at most 10 characters, written to CSV as "value".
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
public class TUEFResponseBCCMortgageAccount {
    @TransUnionField(id = "BM", fixLength = 6)
    private String segmentTag;

    @TransUnionField(id = "01", maxLength = 10)
    @NamedCsvField(csvFieldName = "value")
    private String value;

    @JsonIgnore
    public boolean isEmpty() {
        return this.value == null;
    }
}
