/*
 * Holds the header segment that starts a TUDF export: fixed-length fields for the fixed-format
 * text and named columns for CSV. Lombok @Data generates the accessors that the exporters read,
 * including getSubmissionType.
 */
package com.gitlab.fenteto.crp.transunion.converter.tudf.model;

import com.gitlab.fenteto.crp.transunion.converter.formatter.annotation.HeaderOrEs;
import com.gitlab.fenteto.crp.transunion.converter.formatter.annotation.TransUnionField;
import com.gitlab.fenteto.crp.transunion.csv.annotation.NamedCSVRecord;
import com.gitlab.fenteto.crp.transunion.csv.annotation.NamedCsvField;

import java.util.Date;

import lombok.Data;

@Data
@HeaderOrEs
@NamedCSVRecord
public class TUDFHeader {
    /**
     * The tag defaults to "TUDF" and has no CSV column mapping, unlike the data fields.
     */
    @TransUnionField(fixLength = 4)
    private String segmentTag = "TUDF";

    @NamedCsvField(csvFieldName = "version")
    @TransUnionField(fixLength = 2)
    private String version = "11";

    @NamedCsvField(csvFieldName = "userReferenceNumber")
    @TransUnionField(fixLength = 25)
    private String userReferenceNumber;

    @NamedCsvField(csvFieldName = "subscriberOrProcessorName")
    @TransUnionField(fixLength = 26)
    private String subscriberOrProcessorName;

    @NamedCsvField(csvFieldName = "subscriberCode")
    @TransUnionField(fixLength = 10)
    private String subscriberCode;

    @NamedCsvField(csvFieldName = "reportedDate")
    @TransUnionField(fixLength = 8)
    private Date reportedDate;

    /**
     * Defaults to "0", a normal submission; TUDFFile switches to amendment output only when this
     * is "1".
     */
    @NamedCsvField(csvFieldName = "submissionType")
    @TransUnionField(fixLength = 1)
    private String submissionType = "0";

    /**
     * The declared fixed lengths across all fields total 85 characters; this field defaults to
     * nine zeros.
     */
    @TransUnionField(fixLength = 9)
    private String futureUse = "000000000";

}
