/*
 * Holds an SS-tagged TUEF response segment: a tag and one value of up to 99 characters. Only the
 * value is exported, under the CSV column "value".
 */
package com.gitlab.fenteto.crp.transunion.converter.tuef.response.model;

import com.ancientprogramming.fixedformat4j.annotation.Record;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.gitlab.fenteto.crp.transunion.converter.formatter.annotation.TransUnionField;
import com.gitlab.fenteto.crp.transunion.csv.annotation.NamedCSVRecord;
import com.gitlab.fenteto.crp.transunion.csv.annotation.NamedCsvField;

import lombok.Data;

@Data
@NamedCSVRecord
@Record
public class TUEFResponseSuperSet {
    @TransUnionField(id = "SS", fixLength = 6)
    private String segmentTag;

    @NamedCsvField(csvFieldName = "value")
    @TransUnionField(id = "01", maxLength = 99)
    private String value;

    @JsonIgnore
    public boolean isEmpty() {
        return value == null;
    }
}
