/*
 * Models a watch segment of four fields as a Lombok data class. The same field annotations map it
 * to fixed-format and named CSV output.
 */
package com.gitlab.fenteto.crp.transunion.converter.tudf.model;

import com.ancientprogramming.fixedformat4j.annotation.Record;
import com.gitlab.fenteto.crp.transunion.converter.formatter.annotation.TransUnionField;
import com.gitlab.fenteto.crp.transunion.csv.annotation.NamedCSVRecord;
import com.gitlab.fenteto.crp.transunion.csv.annotation.NamedCsvField;

import java.util.Date;

import lombok.Data;

@Data
@Record
@NamedCSVRecord
public class TUDFWatch {
    @TransUnionField(id = "LM", fixLength = 3)
    @NamedCsvField(csvFieldName = "segmentTag")
    private String segmentTag;

    @TransUnionField(id = "01", fixLength = 10)
    @NamedCsvField(csvFieldName = "subscriberCode")
    private String subscriberCode;

    @TransUnionField(id = "02", fixLength = 8)
    @NamedCsvField(csvFieldName = "expiryDate")
    private Date expiryDate;

    @TransUnionField(id = "99", fixLength = 1)
    @NamedCsvField(csvFieldName = "segmentType")
    private String segmentType;

    /**
     * Unlike the vessel segment, segmentTag has no default here and is checked. expiryDate is not
     * checked, so a record holding only a date still counts as empty.
     */
    public boolean isEmpty() {
        return segmentTag == null
                && subscriberCode == null
                && segmentType == null;
    }

}
