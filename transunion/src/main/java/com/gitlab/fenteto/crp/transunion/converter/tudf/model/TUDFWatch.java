/*
 * Holds one watch-subscriber record whose four fields each carry a CSV column name and a tagged
 * field id with a fixed length. Lombok's Data generates the accessors, equals and hashCode, and
 * isEmpty reports whether any field has been set.
 */
package com.gitlab.fenteto.crp.transunion.converter.tudf.model;

import com.ancientprogramming.fixedformat4j.annotation.Record;
import com.gitlab.fenteto.crp.transunion.converter.formatter.annotation.TransUnionField;
import com.gitlab.fenteto.crp.transunion.csv.annotation.NamedCSVRecord;
import com.gitlab.fenteto.crp.transunion.csv.annotation.NamedCsvField;
import lombok.Data;

import java.util.Date;

/**
 * Watch Subscribers
 */
@Data
@Record
@NamedCSVRecord
public class TUDFWatch {

    /**
     * Every field here has a fixed length rather than a maximum, so the widths sum to 3 + 10 + 8 +
     * 1 = 22 characters.
     */
    @NamedCsvField(csvFieldName = "segmentTag")
    @TransUnionField(
            id = "LM",
            fixLength = 3
    )
    private String segmentTag;

    @NamedCsvField(csvFieldName = "subscriberCode")
    @TransUnionField(
            id = "01",
            fixLength = 10
    )
    private String subscriberCode;

    /**
     * This is the only field that is not a string: a java.util.Date that must fit a fixed length
     * of 8.
     */
    @NamedCsvField(csvFieldName = "expiryDate")
    @TransUnionField(
            id = "02",
            fixLength = 8
    )
    private Date expiryDate;

    @NamedCsvField(csvFieldName = "segmentType")
    @TransUnionField(
            id = "99",
            fixLength = 1
    )
    private String segmentType;

    public boolean isEmpty() {
        // A watch counts as empty only when no field, the expiry date included, is set.
        return segmentTag == null
                && subscriberCode == null
                && expiryDate == null
                && segmentType == null;
    }
}
