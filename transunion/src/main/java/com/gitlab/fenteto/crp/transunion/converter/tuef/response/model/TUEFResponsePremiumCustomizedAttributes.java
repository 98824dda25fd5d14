/*
 * Holds one premium customized attributes segment of a TUEF response. Annotations map each field
 * to a fixed-format field id and length, and map the value to a named CSV column.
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
public class TUEFResponsePremiumCustomizedAttributes {

    @TransUnionField(id = "PC", fixLength = 10)
    private String segmentTag;

    @NamedCsvField(
            csvFieldName = "value"
    )
    @TransUnionField(id = "01", maxLength = 99)
    private String value;

    /**
     * JsonIgnore keeps Jackson from writing this boolean getter out as an "empty" property.
     */
    @JsonIgnore
    public boolean isEmpty() {
        // Only value is checked, so a segment holding just a tag still counts as empty; an empty
        // string counts as present.
        return value == null;
    }

}
