/*
 * Holds the values of one fixed-width header record, with each field tagged with a width and, for
 * most fields, a CSV column name. The segment tag, the two future-use slots and the filler have no
 * CSV mapping and keep their initial values. The declared widths add up to 100 characters in field
 * order: 4+2+25+10+20+4+9+3+2+2+3+1+1+1+1+1+1+4+6. Lombok's @Data generates the getters, setters,
 * equals, hashCode and toString for every field.
 */
package com.gitlab.fenteto.crp.transunion.converter.tuef.model;

import com.gitlab.fenteto.crp.transunion.converter.formatter.annotation.Align;
import com.gitlab.fenteto.crp.transunion.converter.formatter.annotation.HeaderOrEs;
import com.gitlab.fenteto.crp.transunion.converter.formatter.annotation.TransUnionField;
import com.gitlab.fenteto.crp.transunion.csv.annotation.NamedCSVRecord;
import com.gitlab.fenteto.crp.transunion.csv.annotation.NamedCsvField;

import java.math.BigDecimal;

import lombok.Data;

@NamedCSVRecord
@HeaderOrEs
@Data
public class TUEFHeader12 {

    /**
     * Has no CSV column, so this four-character tag keeps its initial value unless a setter
     * changes it.
     */
    @TransUnionField(fixLength = 4)
    private String segmentTag = "TUEF";

    /**
     * Unlike the tag, the version is mapped to a CSV column, so "12" holds only while nothing
     * assigns it.
     */
    @NamedCsvField(csvFieldName = "version")
    @TransUnionField(fixLength = 2)
    private String version = "12";

    @NamedCsvField(csvFieldName = "applicationId")
    @TransUnionField(fixLength = 25)
    private String applicationId;

    @NamedCsvField(csvFieldName = "subscriberCode")
    @TransUnionField(fixLength = 10)
    private String subscriberCode;

    @NamedCsvField(csvFieldName = "password")
    @TransUnionField(fixLength = 20)
    private String password;

    @NamedCsvField(csvFieldName = "enquiryAccountType")
    @TransUnionField(fixLength = 4)
    private String enquiryAccountType;

    /**
     * The only numeric field, and the only one declaring a padding character and alignment: its
     * nine-character slot is right-aligned and padded with '0'.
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
     * Both single-character future-use slots start as a space and have no CSV column.
     */
    @TransUnionField(fixLength = 1)
    private String futureUseProduct = " ";

    @TransUnionField(fixLength = 1)
    private String futureUseProduct2 = " ";

    @NamedCsvField(csvFieldName = "enquiryPurpose")
    @TransUnionField(fixLength = 4)
    private String enquiryPurpose;

    /**
     * Ends the record with six zero characters that no CSV column sets; without this field the
     * declared widths would total 94 instead of 100.
     */
    @TransUnionField(fixLength = 6)
    private String filler = "000000";
}
