/*
 * Holds the header segment that opens a version 10 TUDF file, with the fixed width of each field
 * given by TransUnionField and the fields named for CSV. Lombok generates the accessors. The
 * widths add up to 85 characters.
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
public class TUDFHeader10 {
    /**
     * Has no CSV field annotation, so the CSV columns cover only the named fields below.
     */
    @TransUnionField(fixLength = 4)
    private String segmentTag = "TUDF";
    @NamedCsvField(csvFieldName = "version")
    @TransUnionField(fixLength = 2)
    private String version = "10";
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
     * Is padded with a preset value and, like the segment tag, is left out of the CSV.
     */
    @TransUnionField(fixLength = 10)
    private String futureUse = "0000000000";
}
