/*
 * Holds one account segment of a TransUnion data record and maps each field both to a named CSV
 * column and to a TransUnion field through its annotations. Every field names its CSV column after
 * itself and gives a two-character TransUnion id with either a fixed or a maximum length. Lombok
 * generates the accessors, and equality, hash code and toString also cover the inherited amendment
 * fields. isEmpty lets callers tell an account that holds no data from one that has been filled
 * in.
 */
package com.gitlab.fenteto.crp.transunion.converter.tudf.model;

import com.ancientprogramming.fixedformat4j.annotation.Record;
import com.gitlab.fenteto.crp.transunion.converter.formatter.annotation.TransUnionField;
import com.gitlab.fenteto.crp.transunion.csv.annotation.NamedCSVRecord;
import com.gitlab.fenteto.crp.transunion.csv.annotation.NamedCsvField;

import java.math.BigDecimal;
import java.util.Date;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * Together with callSuper = true on the next two annotations, two accounts that differ only in
 * inherited fields compare unequal, and toString prints those inherited fields too.
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
@NamedCSVRecord
@Record
public class TUDFAccount extends TUDFAmendmentSegment {

    /**
     * Starts as "A001" on every new instance, so unlike the other fields it is non-null by
     * default; isEmpty does not look at it.
     */
    @NamedCsvField(csvFieldName = "segmentTag")
    @TransUnionField(id = "AC", fixLength = 4)
    private String segmentTag = "A001";

    @NamedCsvField(csvFieldName = "accountNumber")
    @TransUnionField(id = "01", maxLength = 25)
    private String accountNumber;

    @NamedCsvField(csvFieldName = "subscriberCode")
    @TransUnionField(id = "02", fixLength = 10)
    private String subscriberCode;

    @NamedCsvField(csvFieldName = "accountStatus")
    @TransUnionField(id = "04", maxLength = 2)
    private String accountStatus;

    @NamedCsvField(csvFieldName = "accountType")
    @TransUnionField(id = "05", fixLength = 4)
    private String accountType;

    @NamedCsvField(csvFieldName = "currencyCode")
    @TransUnionField(id = "07", fixLength = 3)
    private String currencyCode;

    @NamedCsvField(csvFieldName = "openedDate")
    @TransUnionField(id = "08", fixLength = 8)
    private Date openedDate;

    /**
     * Kept as a String, unlike the other money fields in this class, which are BigDecimal.
     */
    @NamedCsvField(csvFieldName = "paymentAmount")
    @TransUnionField(id = "09", maxLength = 9)
    private String paymentAmount;

    @NamedCsvField(csvFieldName = "closedDate")
    @TransUnionField(id = "11", fixLength = 8)
    private Date closedDate;

    @NamedCsvField(csvFieldName = "delinquentSettledDate")
    @TransUnionField(id = "12", fixLength = 8)
    private Date delinquentSettledDate;

    @NamedCsvField(csvFieldName = "reportedDate")
    @TransUnionField(id = "13", fixLength = 8)
    private Date reportedDate;

    @NamedCsvField(csvFieldName = "creditLimitOrLoanAmount")
    @TransUnionField(id = "14", maxLength = 9)
    private BigDecimal creditLimitOrLoanAmount;

    @NamedCsvField(csvFieldName = "installmentAmount")
    @TransUnionField(id = "15", maxLength = 9)
    private BigDecimal installmentAmount;

    @NamedCsvField(csvFieldName = "outstandingBalance")
    @TransUnionField(id = "16", maxLength = 10)
    private BigDecimal outstandingBalance;

    /**
     * This field, terms and soaNumberofInstallments are Strings with a maximum length of 3, so
     * these counts are held as text rather than as numbers.
     */
    @NamedCsvField(csvFieldName = "numberofDaysPastDue")
    @TransUnionField(id = "17", maxLength = 3)
    private String numberofDaysPastDue;

    @NamedCsvField(csvFieldName = "pastDueAmount")
    @TransUnionField(id = "18", maxLength = 9)
    private BigDecimal pastDueAmount;

    @NamedCsvField(csvFieldName = "terms")
    @TransUnionField(id = "19", maxLength = 3)
    private String terms;

    @NamedCsvField(csvFieldName = "expiryDate")
    @TransUnionField(id = "20", fixLength = 8)
    private Date expiryDate;

    @NamedCsvField(csvFieldName = "schemeofArrangementSOADate")
    @TransUnionField(id = "21", fixLength = 8)
    private Date schemeofArrangementSOADate;

    @NamedCsvField(csvFieldName = "soaInstallmentAmount")
    @TransUnionField(id = "22", maxLength = 9)
    private BigDecimal soaInstallmentAmount;

    @NamedCsvField(csvFieldName = "soaNumberofInstallments")
    @TransUnionField(id = "23", maxLength = 3)
    private String soaNumberofInstallments;

    @NamedCsvField(csvFieldName = "soaPaymentFrequency")
    @TransUnionField(id = "24", fixLength = 1)
    private String soaPaymentFrequency;

    @NamedCsvField(csvFieldName = "investigationDate")
    @TransUnionField(id = "25", fixLength = 8)
    private Date investigationDate;

    @NamedCsvField(csvFieldName = "oldAccountNumber")
    @TransUnionField(id = "26", maxLength = 25)
    private String oldAccountNumber;

    @NamedCsvField(csvFieldName = "individualOrCommercial")
    @TransUnionField(id = "30", fixLength = 1)
    private String individualOrCommercial;

    @NamedCsvField(csvFieldName = "oldAccountType")
    @TransUnionField(id = "32", fixLength = 4)
    private String oldAccountType;

    @NamedCsvField(csvFieldName = "optOut")
    @TransUnionField(id = "33", fixLength = 1)
    private String optOut;

    @NamedCsvField(csvFieldName = "soaTotalAmount")
    @TransUnionField(id = "34", maxLength = 9)
    private BigDecimal soaTotalAmount;

    @NamedCsvField(csvFieldName = "soaExpiryDate")
    @TransUnionField(id = "35", fixLength = 8)
    private Date soaExpiryDate;

    @NamedCsvField(csvFieldName = "cardLoanAmount")
    @TransUnionField(id = "36", maxLength = 9)
    private BigDecimal cardLoanAmount;

    @NamedCsvField(csvFieldName = "cardTermOutstandingBalance")
    @TransUnionField(id = "37", maxLength = 10)
    private BigDecimal cardTermOutstandingBalance;

    /**
     * Returns true only when every listed data field and the inherited segmentType are null.
     * segmentTag is left out, so a freshly built account counts as empty even though its tag is
     * "A001". For example, new TUDFAccount() gives true, and after setOptOut("Y") it gives false.
     * Changing segmentTag never changes the result, and an empty string in any checked field makes
     * it false, because only null counts as missing.
     */
    public boolean isEmpty() {
        // segmentType comes from TUDFAmendmentSegment and is the only inherited field tested. If a
        // field is added to this class, it has to be added to this chain as well, or data in that
        // field alone will still read as empty.
        return accountNumber == null
                && subscriberCode == null
                && accountStatus == null
                && accountType == null
                && currencyCode == null
                && openedDate == null
                && paymentAmount == null
                && closedDate == null
                && delinquentSettledDate == null
                && reportedDate == null
                && creditLimitOrLoanAmount == null
                && installmentAmount == null
                && outstandingBalance == null
                && numberofDaysPastDue == null
                && pastDueAmount == null
                && terms == null
                && expiryDate == null
                && schemeofArrangementSOADate == null
                && soaInstallmentAmount == null
                && soaNumberofInstallments == null
                && soaPaymentFrequency == null
                && investigationDate == null
                && oldAccountNumber == null
                && individualOrCommercial == null
                && oldAccountType == null
                && optOut == null
                && soaTotalAmount == null
                && soaExpiryDate == null
                && cardLoanAmount == null
                && cardTermOutstandingBalance == null
                && segmentType == null;
    }
}
