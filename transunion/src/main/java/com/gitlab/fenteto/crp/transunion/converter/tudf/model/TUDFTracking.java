/*
 * Holds one tracking segment: the amendment date and time, a sequence number and two comment
 * lines, annotated for named-CSV reading and fixed-format records like the other segment models.
 * Lombok's @Data generates the accessors, and isEmpty reports whether any data field was set.
 */
package com.gitlab.fenteto.crp.transunion.converter.tudf.model;

import com.ancientprogramming.fixedformat4j.annotation.Record;
import com.gitlab.fenteto.crp.transunion.converter.formatter.annotation.TransUnionField;
import com.gitlab.fenteto.crp.transunion.csv.annotation.NamedCSVRecord;
import com.gitlab.fenteto.crp.transunion.csv.annotation.NamedCsvField;
import lombok.Data;

import java.sql.Time;
import java.util.Date;

@Data
@NamedCSVRecord
@Record
public class TUDFTracking {

    @TransUnionField(id = "TR", fixLength = 3)
    private String segmentTag ="T01";

    @NamedCsvField(csvFieldName = "dateOfAmendment")
    @TransUnionField(id = "01", fixLength = 8)
    private Date dateOfAmendment;

    /**
     * This is the only field with a pattern, and HHmmss gives six digits, so 14:05:09 becomes
     * 140509, which matches fixLength 6.
     */
    @NamedCsvField(csvFieldName = "timeOfAmendment")
    @TransUnionField(id = "02", fixLength = 6, pattern = "HHmmss")
    private Time timeOfAmendment;

    @NamedCsvField(csvFieldName = "uniqueSequenceNumber")
    @TransUnionField(id = "03", fixLength = 12)
    private String uniqueSequenceNumber;

    @NamedCsvField(csvFieldName = "commentLine1")
    @TransUnionField(id = "04", fixLength = 70)
    private String commentLine1;

    @NamedCsvField(csvFieldName = "commentLine2")
    @TransUnionField(id = "05", fixLength = 70)
    private String commentLine2;

    // segmentTag is not checked, it always carries its default tag
    public boolean isEmpty() {
        // Because segmentTag is never null on a fresh instance, leaving it out lets a new object
        // report true, while setting only commentLine2 is enough to make it false.
        return dateOfAmendment == null && timeOfAmendment == null && uniqueSequenceNumber == null
                && commentLine1 == null && commentLine2 == null;
    }
}
