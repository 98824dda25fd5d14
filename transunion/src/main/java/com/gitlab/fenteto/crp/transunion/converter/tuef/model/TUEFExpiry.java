/*
 * Carries the expiry segment of a record: a subscriber code plus a start and end date, each mapped
 * to a fixed-length TransUnion field and a CSV column.
 */
package com.gitlab.fenteto.crp.transunion.converter.tuef.model;

import com.ancientprogramming.fixedformat4j.annotation.Record;
import com.gitlab.fenteto.crp.transunion.converter.formatter.annotation.TransUnionField;
import com.gitlab.fenteto.crp.transunion.csv.annotation.NamedCSVRecord;
import com.gitlab.fenteto.crp.transunion.csv.annotation.NamedCsvField;
import lombok.Data;

import java.util.Date;

/**
 * The data portion starts after the <EX> tag.
 */
@Data
@Record
@NamedCSVRecord
public class TUEFExpiry {
    /**
     * Defaults to "P01" and has no CSV column.
     */
    @TransUnionField(id = "EX", fixLength = 3)
    private String segmentTag = "P01";

    @NamedCsvField(csvFieldName = "subscriberCode")
    @TransUnionField(id = "01", fixLength = 10)
    private String subscriberCode;

    @NamedCsvField(csvFieldName = "startDate")
    @TransUnionField(id = "02", fixLength = 8)
    private Date startDate;

    @NamedCsvField(csvFieldName = "endDate")
    @TransUnionField(id = "03", fixLength = 8)
    private Date endDate;

    /**
     * Empty only when all three data fields are null, and the tag is ignored, in which case
     * exportTUEF leaves the segment out.
     */
    public boolean isEmpty(){
        if (subscriberCode == null && startDate == null && endDate == null){
            return true;
        }
        return false;
    }
}
