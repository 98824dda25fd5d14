/*
 * Holds one account segment of a TransUnion TUEF response as a flat bean, so it can be filled
 * through field annotations and written out as a named CSV row. Every data field pairs a CSV
 * column name with a TransUnion field id and a length limit, and all of them are Strings except
 * the dates. Lombok generates the accessors, equality and toString from the fields. The only
 * hand-written logic is isEmpty, which lets callers tell an account that received no data apart
 * from one that carries values.
 */
package com.gitlab.fenteto.crp.transunion.converter.tuef.response.model;

import com.ancientprogramming.fixedformat4j.annotation.Record;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.gitlab.fenteto.crp.transunion.converter.formatter.annotation.TransUnionField;
import com.gitlab.fenteto.crp.transunion.csv.annotation.NamedCSVRecord;
import com.gitlab.fenteto.crp.transunion.csv.annotation.NamedCsvField;

import java.util.Date;

import lombok.Data;

/**
 * The fixedformat4j Record and NamedCSVRecord markers label the class for the fixed-format and CSV
 * tooling, and Lombok's Data adds getters, setters, equals, hashCode and toString over every
 * field, including segmentTag.
 */
@Record
@NamedCSVRecord
@Data
public class TUEFResponseAccount {
    
    /**
     * The segment tag has no NamedCsvField, so it carries no CSV column name, and isEmpty ignores
     * it, so a tag with no other data still counts as empty.
     */
    @TransUnionField(id = "AC", fixLength = 4)
    private String segmentTag;
    
    /**
     * Each field gives its TransUnion id either as maxLength, an upper bound on a variable-width
     * value, or as fixLength, an exact width. The ids are not contiguous: for example 02, 10, 26
     * and 27 have no field in this class.
     */
    @NamedCsvField(csvFieldName = "accountNumber")
    @TransUnionField(id = "01", maxLength = 25)
    private String accountNumber;

    @NamedCsvField(csvFieldName = "subscriberShortNameOrGenericName")
    @TransUnionField(id = "03", maxLength = 16)
    private String subscriberShortNameOrGenericName;

    @NamedCsvField(csvFieldName = "accountStatus")
    @TransUnionField(id = "04", maxLength = 2)
    private String accountStatus;

    @NamedCsvField(csvFieldName = "accountType")
    @TransUnionField(id = "05", fixLength = 4)
    private String accountType;

    @NamedCsvField(csvFieldName = "accountAssociationCode")
    @TransUnionField(id = "06", maxLength = 4)
    private String accountAssociationCode;

    @NamedCsvField(csvFieldName = "currencyCode")
    @TransUnionField(id = "07", fixLength = 3)
    private String currencyCode;

    /**
     * Date fields all use fixLength 8, so each is tied to an eight-character value in the TUEF
     * segment. How those characters become a java.util.Date is left to the annotation-driven
     * formatter, since this class does no parsing.
     */
    @NamedCsvField(csvFieldName = "openedDate")
    @TransUnionField(id = "08", fixLength = 8)
    private Date openedDate;

    /**
     * Money fields such as this one are Strings limited by maxLength, and this class does no
     * numeric conversion. Any arithmetic or comparison on an amount needs an explicit parse at the
     * call site.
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
    private String creditLimitOrLoanAmount;

    @NamedCsvField(csvFieldName = "installmentAmount")
    @TransUnionField(id = "15", maxLength = 9)
    private String installmentAmount;

    @NamedCsvField(csvFieldName = "outstandingBalance")
    @TransUnionField(id = "16", maxLength = 10)
    private String outstandingBalance;

    /**
     * The days-past-due count is a String with an exact width of 3, not an int, so values are
     * carried through as text.
     */
    @NamedCsvField(csvFieldName = "numberofDaysPastDue")
    @TransUnionField(id = "17", fixLength = 3)
    private String numberofDaysPastDue;

    @NamedCsvField(csvFieldName = "pastDueAmount")
    @TransUnionField(id = "18", maxLength = 9)
    private String pastDueAmount;

    @NamedCsvField(csvFieldName = "terms")
    @TransUnionField(id = "19", maxLength = 3)
    private String terms;

    @NamedCsvField(csvFieldName = "expiryDate")
    @TransUnionField(id = "20", fixLength = 8)
    private Date expiryDate;

    @NamedCsvField(csvFieldName = "schemeofArrangementSOADate")
    @TransUnionField(id = "21", fixLength = 8)
    private Date schemeofArrangementSOADate;

    @NamedCsvField(csvFieldName = "sOAInstallmentAmount")
    @TransUnionField(id = "22", maxLength = 9)
    private String sOAInstallmentAmount;

    @NamedCsvField(csvFieldName = "sOANumberofInstallments")
    @TransUnionField(id = "23", maxLength = 3)
    private String sOANumberofInstallments;

    @NamedCsvField(csvFieldName = "sOAPaymentFrequency")
    @TransUnionField(id = "24", fixLength = 1)
    private String sOAPaymentFrequency;

    @NamedCsvField(csvFieldName = "investigationDate")
    @TransUnionField(id = "25", fixLength = 8)
    private Date investigationDate;

    @NamedCsvField(csvFieldName = "maximumPastDueAmount")
    @TransUnionField(id = "28", maxLength = 9)
    private String maximumPastDueAmount;

    @NamedCsvField(csvFieldName = "maximumPastDueAmountDate")
    @TransUnionField(id = "29", fixLength = 8)
    private Date maximumPastDueAmountDate;

    @NamedCsvField(csvFieldName = "maximumDaysPastDue")
    @TransUnionField(id = "30", fixLength = 3)
    private String maximumDaysPastDue;

    @NamedCsvField(csvFieldName = "maximumDaysPastDueDate")
    @TransUnionField(id = "31", fixLength = 8)
    private Date maximumDaysPastDueDate;

    /**
     * The two payment history fields share the same 36-character limit and are separate ids, 32
     * and 33, so the history spans two fields instead of one longer value.
     */
    @NamedCsvField(csvFieldName = "paymentHistory1")
    @TransUnionField(id = "32", maxLength = 36)
    private String paymentHistory1;

    @NamedCsvField(csvFieldName = "paymentHistory2")
    @TransUnionField(id = "33", maxLength = 36)
    private String paymentHistory2;

    @NamedCsvField(csvFieldName = "paymentHistoryMostCurrentDate")
    @TransUnionField(id = "34", fixLength = 8)
    private Date paymentHistoryMostCurrentDate;

    @NamedCsvField(csvFieldName = "lastUpdateDateOfAccount")
    @TransUnionField(id = "35", fixLength = 8)
    private Date lastUpdateDateOfAccount;

    @NamedCsvField(csvFieldName = "individualOrCommercial")
    @TransUnionField(id = "41", fixLength = 1)
    private String individualOrCommercial;

    @NamedCsvField(csvFieldName = "dispute")
    @TransUnionField(id = "44", fixLength = 1)
    private String dispute;

    @NamedCsvField(csvFieldName = "sOATotalAmount")
    @TransUnionField(id = "45", maxLength = 9)
    private String sOATotalAmount;

    @NamedCsvField(csvFieldName = "sOAExpiryDate")
    @TransUnionField(id = "46", fixLength = 8)
    private Date sOAExpiryDate;

    @NamedCsvField(csvFieldName = "cardLoanAmount")
    @TransUnionField(id = "47", maxLength = 9)
    private String cardLoanAmount;

    @NamedCsvField(csvFieldName = "cardTermOutstandingBalance")
    @TransUnionField(id = "48", maxLength = 10)
    private String cardTermOutstandingBalance;
    
    /**
     * JsonIgnore stops Jackson from treating isEmpty as a bean getter, which would otherwise add
     * an "empty" property to the serialized JSON.
     */
    @JsonIgnore
    public boolean isEmpty() {
        // Returns true only when all 37 data fields are null. A single non-null value, even in a
        // rarely used field such as dispute, makes the account non-empty. Any new data field must
        // be added to this chain, or an account holding only that field would still be reported as
        // empty.
        return 
              accountNumber == null 
                && subscriberShortNameOrGenericName == null 
                && accountStatus == null 
                && accountType == null 
                && accountAssociationCode == null 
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
                && sOAInstallmentAmount == null 
                && sOANumberofInstallments == null
                && sOAPaymentFrequency == null 
                && investigationDate == null 
                && maximumPastDueAmount == null 
                && maximumPastDueAmountDate == null 
                && maximumDaysPastDue == null 
                && maximumDaysPastDueDate == null 
                && paymentHistory1 == null 
                && paymentHistory2 == null 
                && paymentHistoryMostCurrentDate == null 
                && lastUpdateDateOfAccount == null 
                && individualOrCommercial == null 
                && dispute == null 
                && sOATotalAmount == null 
                && sOAExpiryDate == null 
                && cardLoanAmount == null 
                && cardTermOutstandingBalance == null;
    }
}
