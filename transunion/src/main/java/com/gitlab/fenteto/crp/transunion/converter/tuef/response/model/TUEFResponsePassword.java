/*
 * Holds a response segment with a single password-change status field, set up as a fixed-format
 * record and a named CSV record; Lombok's @Data generates its accessors, equals, hashCode and
 * toString.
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
public class TUEFResponsePassword {
    @TransUnionField(id = "PW", fixLength = 3)
    private String segmentTag = "P01";
    @NamedCsvField(csvFieldName = "passwordChangeStatus")
    @TransUnionField(id = "02", fixLength = 1)
    private String passwordChangeStatus;

    /**
     * Jackson skips this method, so no "empty" property appears in JSON. The tag starts preset to
     * P01, so only the status field shows whether the segment has data.
     */
    @JsonIgnore
    public boolean isEmpty() {
        return passwordChangeStatus == null;
    }
}
