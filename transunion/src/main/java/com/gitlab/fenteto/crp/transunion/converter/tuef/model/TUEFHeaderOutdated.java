/*
 * Describes a fixed-width header record whose fields are filled from named CSV columns and laid
 * out through the TransUnion field annotations. Each field's fixLength sets its width, and the
 * widths add up to 90 characters. Fields with no CSV mapping keep their initialised constants
 * unless code calls their Lombok-generated setters.
 */
package com.gitlab.fenteto.crp.transunion.converter.tuef.model;

import com.gitlab.fenteto.crp.transunion.converter.formatter.annotation.Align;
import com.gitlab.fenteto.crp.transunion.converter.formatter.annotation.HeaderOrEs;
import com.gitlab.fenteto.crp.transunion.converter.formatter.annotation.TransUnionField;
import com.gitlab.fenteto.crp.transunion.csv.annotation.NamedCSVRecord;
import com.gitlab.fenteto.crp.transunion.csv.annotation.NamedCsvField;
import lombok.Data;

import java.math.BigDecimal;

@NamedCSVRecord
@Data
@HeaderOrEs
public class TUEFHeaderOutdated {
    /**
     * Four-character segment marker with no CSV column, so it keeps its initial value.
     */
    @TransUnionField(fixLength = 4)
    private String segmentTag = "TUEF";

    /**
     * Defaults to 11 but, unlike the segment tag, a version column in the CSV can replace it.
     */
    @NamedCsvField(csvFieldName = "version")
    @TransUnionField(fixLength = 2)
    private String version = "11";

    @NamedCsvField(csvFieldName = "userReferenceNumber")
    @TransUnionField(fixLength = 25)
    private String userReferenceNumber;

    @NamedCsvField(csvFieldName = "subscriberCode")
    @TransUnionField(fixLength = 10)
    private String subscriberCode;

    @NamedCsvField(csvFieldName = "password")
    @TransUnionField(fixLength = 8)
    private String password;

    @NamedCsvField(csvFieldName = "enquiryAccountType")
    @TransUnionField(fixLength = 4)
    private String enquiryAccountType;

    /**
     * The only numeric field, and the only one that asks for zero padding and right alignment
     * within its nine characters.
     */
    @NamedCsvField(csvFieldName = "enquiryAmount")
    @TransUnionField(fixLength = 9, paddingChar = '0', align = Align.RIGHT)
    private BigDecimal enquiryAmount;

    @NamedCsvField(csvFieldName = "currencyCode")
    @TransUnionField(fixLength = 3)
    private String currencyCode;

    @NamedCsvField(csvFieldName = "language")
    @TransUnionField(fixLength = 2)
    private String language;

    @NamedCsvField(csvFieldName = "outputFormat")
    @TransUnionField(fixLength = 2)
    private String outputFormat;

    @NamedCsvField(csvFieldName = "inputOutputMedia")
    @TransUnionField(fixLength = 2)
    private String inputOutputMedia;

    @NamedCsvField(csvFieldName = "productRequested")
    @TransUnionField(fixLength = 3)
    private String productRequested;

    @NamedCsvField(csvFieldName = "newAccountAlert")
    @TransUnionField(fixLength = 1)
    private String newAccountAlert;

    @NamedCsvField(csvFieldName = "enquiryAlert")
    @TransUnionField(fixLength = 1)
    private String enquiryAlert;

    @NamedCsvField(csvFieldName = "creditExposure")
    @TransUnionField(fixLength = 1)
    private String creditExposure;

    @NamedCsvField(csvFieldName = "accountHistory")
    @TransUnionField(fixLength = 1)
    private String accountHistory;

    /**
     * This slot, the one after it and the closing filler have no CSV mapping and carry their
     * initialised values.
     */
    @TransUnionField(fixLength = 1)
    private String futureUseProduct = " ";

    @TransUnionField(fixLength = 1)
    private String futureUseProduct2 = " ";

    @NamedCsvField(csvFieldName = "enquiryPurpose")
    @TransUnionField(fixLength = 4)
    private String enquiryPurpose;

    /**
     * Six zeros close the record at a total width of 90.
     */
    @TransUnionField(fixLength = 6)
    private String filler = "000000";
}
