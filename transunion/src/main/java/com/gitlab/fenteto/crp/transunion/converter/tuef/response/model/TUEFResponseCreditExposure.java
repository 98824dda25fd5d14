/*
 * Holds one credit-exposure segment of a TUEF response as plain strings, each field mapped by
 * annotations to a TransUnion field id with a fixed or maximum length and to a CSV column of the
 * same name. Lombok generates the accessors, and isEmpty tells whether any data field was filled
 * in.
 */
package com.gitlab.fenteto.crp.transunion.converter.tuef.response.model;

import com.ancientprogramming.fixedformat4j.annotation.Record;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.gitlab.fenteto.crp.transunion.converter.formatter.annotation.TransUnionField;
import com.gitlab.fenteto.crp.transunion.csv.annotation.NamedCSVRecord;
import com.gitlab.fenteto.crp.transunion.csv.annotation.NamedCsvField;

import lombok.Data;

@Record
@Data
@NamedCSVRecord
public class TUEFResponseCreditExposure {

    @NamedCsvField(csvFieldName = "segmentTag")
    @TransUnionField(id = "EX", fixLength = 3)
    private String segmentTag;

    @NamedCsvField(csvFieldName = "totalAccounts")
    @TransUnionField(id = "01", maxLength = 3)
    private String totalAccounts;

    /**
     * This amount uses fixLength where the other amounts use maxLength.
     */
    @NamedCsvField(csvFieldName = "totalInstallmentAmount")
    @TransUnionField(id = "02", fixLength = 9)
    private String totalInstallmentAmount;

    @NamedCsvField(csvFieldName = "totalCreditLimit")
    @TransUnionField(id = "03", maxLength = 9)
    private String totalCreditLimit;

    @NamedCsvField(csvFieldName = "currencyCode")
    @TransUnionField(id = "05", maxLength = 3)
    private String currencyCode;

    @NamedCsvField(csvFieldName = "totalUsedCreditLimit")
    @TransUnionField(id = "06", maxLength = 10)
    private String totalUsedCreditLimit;

    @NamedCsvField(csvFieldName = "totalPastDueAmount")
    @TransUnionField(id = "08", maxLength = 9)
    private String totalPastDueAmount;

    /**
     * The ids are not contiguous: 04, 07 and 09 have no field here.
     */
    @NamedCsvField(csvFieldName = "totalAccounts2")
    @TransUnionField(id = "10", maxLength = 3)
    private String totalAccounts2;

    @NamedCsvField(csvFieldName = "totalLoanAmount")
    @TransUnionField(id = "11", maxLength = 9)
    private String totalLoanAmount;

    @NamedCsvField(csvFieldName = "totalOutstandingBalance")
    @TransUnionField(id = "12", maxLength = 10)
    private String totalOutstandingBalance;

    @NamedCsvField(csvFieldName = "totalPastDueAmount2")
    @TransUnionField(id = "13", maxLength = 9)
    private String totalPastDueAmount2;

    /**
     * Along with segmentTag and totalInstallmentAmount, this is one of three fields given a fixed
     * length, here a single character.
     */
    @NamedCsvField(csvFieldName = "ic")
    @TransUnionField(id = "14", fixLength = 1)
    private String ic;

    @NamedCsvField(csvFieldName = "totalCardInstallmentAmount")
    @TransUnionField(id = "15", maxLength = 9)
    private String totalCardInstallmentAmount;

    @NamedCsvField(csvFieldName = "totalCardLoanAmount")
    @TransUnionField(id = "16", maxLength = 9)
    private String totalCardLoanAmount;

    @NamedCsvField(csvFieldName = "totalCardTermOutstandingBalance")
    @TransUnionField(id = "17", maxLength = 10)
    private String totalCardTermOutstandingBalance;

    // The segment tag is not considered when checking for emptiness
    @JsonIgnore
    public boolean isEmpty() {
        // Only null counts as absent, so an empty string in any field makes this false. With just
        // segmentTag set, it returns true. Any field added to this class must also be added here.
        // The @JsonIgnore keeps Jackson from writing this getter as an "empty" property.
        return this.totalAccounts == null &&
               this.totalInstallmentAmount == null &&
               this.totalCreditLimit == null &&
               this.currencyCode == null &&
               this.totalUsedCreditLimit == null &&
               this.totalPastDueAmount == null &&
               this.totalAccounts2 == null &&
               this.totalLoanAmount == null &&
               this.totalOutstandingBalance == null &&
               this.totalPastDueAmount2 == null &&
               this.ic == null &&
               this.totalCardInstallmentAmount == null &&
               this.totalCardLoanAmount == null &&
               this.totalCardTermOutstandingBalance == null;
    }

}
