/*
 * Defines the header segment that starts a TUDF export. Each field has a fixed width for the text
 * format, and the widths sum to 4+2+25+26+10+8+1+9 = 85 characters. Segment tag, version,
 * submission type and filler have preset values, so a new instance is ready to export once the
 * reference, subscriber details and date are set. Only the fields annotated with NamedCsvField
 * carry a CSV column name.
 */
package com.gitlab.fenteto.crp.transunion.converter.tudf.model;

import com.gitlab.fenteto.crp.transunion.converter.formatter.annotation.HeaderOrEs;
import com.gitlab.fenteto.crp.transunion.converter.formatter.annotation.TransUnionField;
import com.gitlab.fenteto.crp.transunion.csv.annotation.NamedCSVRecord;
import com.gitlab.fenteto.crp.transunion.csv.annotation.NamedCsvField;

import java.util.Date;

import lombok.Data;

@HeaderOrEs
@Data
@NamedCSVRecord
public class TUDFHeader {
    /**
     * The tag and version have no CSV annotation, so they carry no column name and always take
     * these defaults.
     */
    @TransUnionField(fixLength = 4)
    private String segmentTag = "TUDF";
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
    @NamedCsvField(csvFieldName = "submissionType")
    @TransUnionField(fixLength = 1)
    private String submissionType = "0";
    /**
     * Reserved filler that fills its 9-character width with zeros.
     */
    @TransUnionField(fixLength = 9)
    private String futureUse = "000000000";
}
