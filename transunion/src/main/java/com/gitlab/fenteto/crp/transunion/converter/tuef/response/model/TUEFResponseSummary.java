/*
 * Holds one summary segment of a TUEF response as plain strings. Each field carries a TransUnion
 * field id with a length limit and a CSV column name, so one object can be filled from the
 * response and written out as a CSV row. Lombok's @Data generates the accessors, equals, hashCode
 * and toString. isEmpty lets callers tell whether any summary value was present at all.
 */
package com.gitlab.fenteto.crp.transunion.converter.tuef.response.model;

import java.util.Objects;
import java.util.stream.Stream;

import com.ancientprogramming.fixedformat4j.annotation.Record;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.gitlab.fenteto.crp.transunion.converter.formatter.annotation.TransUnionField;
import com.gitlab.fenteto.crp.transunion.csv.annotation.NamedCSVRecord;
import com.gitlab.fenteto.crp.transunion.csv.annotation.NamedCsvField;

import lombok.Data;

@Data
@Record
@NamedCSVRecord
public class TUEFResponseSummary {
    /**
     * The segment tag is the only field with a fixed length; every other field allows at most 3.
     * The tag is also left out of isEmpty, so a segment holding only its tag still counts as
     * empty.
     */
    @TransUnionField(id = "SM", fixLength = 3)
    @NamedCsvField(csvFieldName = "segmentTag")
    private String segmentTag;

    @NamedCsvField(csvFieldName = "safeScanAlert")
    @TransUnionField(id = "01", maxLength = 3)
    private String safeScanAlert;

    @NamedCsvField(csvFieldName = "watchListAlert")
    @TransUnionField(id = "02", maxLength = 3)
    private String watchListAlert;

    @NamedCsvField(csvFieldName = "newAccountAlert")
    @TransUnionField(id = "03", maxLength = 3)
    private String newAccountAlert;

    @NamedCsvField(csvFieldName = "closedAccounts")
    @TransUnionField(id = "04", maxLength = 3)
    private String closedAccounts;

    @NamedCsvField(csvFieldName = "relatedParties")
    @TransUnionField(id = "05", maxLength = 3)
    private String relatedParties;

    @NamedCsvField(csvFieldName = "aliasName")
    @TransUnionField(id = "07", maxLength = 3)
    private String aliasName;

    @NamedCsvField(csvFieldName = "pastDueAccounts")
    @TransUnionField(id = "08", maxLength = 3)
    private String pastDueAccounts;

    @NamedCsvField(csvFieldName = "openAccounts")
    @TransUnionField(id = "09", maxLength = 3)
    private String openAccounts;

    @NamedCsvField(csvFieldName = "publicRecords")
    @TransUnionField(id = "10", maxLength = 3)
    private String publicRecords;

    @NamedCsvField(csvFieldName = "enquiryAlert")
    @TransUnionField(id = "11", maxLength = 3)
    private String enquiryAlert;

    @NamedCsvField(csvFieldName = "mortgageAccountsAsBorrower")
    @TransUnionField(id = "12", maxLength = 3)
    private String mortgageAccountsAsBorrower;

    @NamedCsvField(csvFieldName = "mortgageAccountsAsGuarantor")
    @TransUnionField(id = "13", maxLength = 3)
    private String mortgageAccountsAsGuarantor;

    @NamedCsvField(csvFieldName = "mortgageAccountsAsMortgagor")
    @TransUnionField(id = "14", maxLength = 3)
    private String mortgageAccountsAsMortgagor;

    @JsonIgnore
    public boolean isEmpty() {
        // Returns true only when all thirteen value fields are null. Any non-null field, even an
        // empty string, makes it false; for example, a segment with only openAccounts set is not
        // empty.
        return Stream.of(safeScanAlert, watchListAlert, newAccountAlert, closedAccounts, relatedParties, aliasName,
                        pastDueAccounts, openAccounts, publicRecords, enquiryAlert, mortgageAccountsAsBorrower,
                        mortgageAccountsAsGuarantor, mortgageAccountsAsMortgagor)
                .allMatch(Objects::isNull);
    }
}
