/*
 * Holds the BCC demographic segment of a TUEF response: a segment tag of fixed length six and a
 * single value of up to ten characters, mapped to the CSV column "value".
 */
package com.gitlab.fenteto.crp.transunion.converter.tuef.response.model;

import java.util.Objects;

import com.ancientprogramming.fixedformat4j.annotation.Record;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.gitlab.fenteto.crp.transunion.converter.formatter.annotation.TransUnionField;
import com.gitlab.fenteto.crp.transunion.csv.annotation.NamedCSVRecord;
import com.gitlab.fenteto.crp.transunion.csv.annotation.NamedCsvField;

import lombok.Data;

@Data
@NamedCSVRecord
@Record
public class TUEFResponseBCCDemographic {

    @TransUnionField(id = "BD", fixLength = 6)
    private String segmentTag;
    @NamedCsvField(csvFieldName = "value")
    @TransUnionField(id = "01", maxLength = 10)
    private String value;

    /**
     * Empty exactly when value is null, whatever the tag holds. JsonIgnore keeps this flag out of
     * JSON output.
     */
    @JsonIgnore
    public boolean isEmpty() {
        return Objects.isNull(value);
    }

}
