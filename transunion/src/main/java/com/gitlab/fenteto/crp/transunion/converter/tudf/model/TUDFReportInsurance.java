/*
 * Maps one insurance claim segment between named CSV columns and a TransUnion field layout. Each
 * field carries the CSV column name it is read from or written to, plus a two-digit TransUnion id
 * with either a fixed length or a maximum length. Lombok builds the accessors, and `isEmpty` lets
 * callers spot a segment that carries no data.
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
 * Lombok generates getters, setters, equals, hashCode and toString, and the callSuper flags fold
 * the inherited TUDFAmendmentSegment state into equality and text output, so two instances with
 * equal local fields still differ if their inherited fields differ.
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
@NamedCSVRecord
@Record
public class TUDFReportInsurance extends TUDFAmendmentSegment {

    /**
     * Starts as "R01" to match its fixLength of 3, so every new instance already carries a tag
     * without a setter call; `isEmpty` leaves it out for that reason.
     */
    @NamedCsvField(csvFieldName = "segmentTag")
    @TransUnionField(id = "RI", fixLength = 3)
    private String segmentTag = "R01";

    @NamedCsvField(csvFieldName = "subscriberCode")
    @TransUnionField(id = "01", fixLength = 10)
    private String subscriberCode;

    /**
     * Dates are held as java.util.Date and declared with fixLength 8, as is completionDate (id
     * 08), so the text form of the date is left to the formatter.
     */
    @NamedCsvField(csvFieldName = "startDate")
    @TransUnionField(id = "02", fixLength = 8)
    private Date startDate;

    @NamedCsvField(csvFieldName = "claimReason")
    @TransUnionField(id = "03", fixLength = 2)
    private String claimReason;

    /**
     * Unlike the fixLength fields, insuranceCompany and repairer declare only an upper bound of 78
     * characters.
     */
    @NamedCsvField(csvFieldName = "insuranceCompany")
    @TransUnionField(id = "04", maxLength = 78)
    private String insuranceCompany;

    @NamedCsvField(csvFieldName = "repairer")
    @TransUnionField(id = "05", maxLength = 78)
    private String repairer;

    @NamedCsvField(csvFieldName = "currencyCode")
    @TransUnionField(id = "06", fixLength = 3)
    private String currencyCode;

    /**
     * Kept as BigDecimal so the exact decimal amount reaches the formatter, with no binary
     * floating-point rounding.
     */
    @NamedCsvField(csvFieldName = "claimAmount")
    @TransUnionField(id = "07", maxLength = 9)
    private BigDecimal claimAmount;

    @NamedCsvField(csvFieldName = "completionDate")
    @TransUnionField(id = "08", fixLength = 8)
    private Date completionDate;

    @NamedCsvField(csvFieldName = "recordType")
    @TransUnionField(id = "09", fixLength = 1)
    private String recordType;

    @NamedCsvField(csvFieldName = "chassisNumber")
    @TransUnionField(id = "10", maxLength = 30)
    private String chassisNumber;

    @NamedCsvField(csvFieldName = "vehicleMakeCode")
    @TransUnionField(id = "11", fixLength = 4)
    private String vehicleMakeCode;

    @NamedCsvField(csvFieldName = "vehicleID")
    @TransUnionField(id = "12", maxLength = 10)
    private String vehicleID;

    @NamedCsvField(csvFieldName = "registrationMark")
    @TransUnionField(id = "13", maxLength = 10)
    private String registrationMark;

    @NamedCsvField(csvFieldName = "serialNumber")
    @TransUnionField(id = "14", maxLength = 30)
    private String serialNumber;

    @NamedCsvField(csvFieldName = "manufacturer")
    @TransUnionField(id = "15", maxLength = 20)
    private String manufacturer;

    @NamedCsvField(csvFieldName = "modelNumber")
    @TransUnionField(id = "16", maxLength = 20)
    private String modelNumber;

    @NamedCsvField(csvFieldName = "licenseNumber")
    @TransUnionField(id = "17", maxLength = 30)
    private String licenseNumber;

    @NamedCsvField(csvFieldName = "engineNumber")
    @TransUnionField(id = "18", maxLength = 30)
    private String engineNumber;

    @NamedCsvField(csvFieldName = "engineManufacturer")
    @TransUnionField(id = "19", maxLength = 30)
    private String engineManufacturer;

    /**
     * Held as a String rather than a number, with fixLength 4.
     */
    @NamedCsvField(csvFieldName = "year")
    @TransUnionField(id = "20", fixLength = 4)
    private String year;

    @NamedCsvField(csvFieldName = "other")
    @TransUnionField(id = "21", fixLength = 1)
    private String other;

    /**
     * Returns true only when all the data fields here and the inherited segmentType are null; for
     * example, a segment whose only value is a set claimAmount returns false. The pre-filled
     * segmentTag is not checked, so a newly constructed segment can still count as empty.
     */
    public boolean isEmpty() {
        return subscriberCode == null
                && subscriberCode == null
                && startDate == null
                && claimReason == null
                && insuranceCompany == null
                && repairer == null
                && currencyCode == null
                && claimAmount == null
                && completionDate == null
                && recordType == null
                && chassisNumber == null
                && vehicleMakeCode == null
                && vehicleID == null
                && registrationMark == null
                && serialNumber == null
                && manufacturer == null
                && modelNumber == null
                && licenseNumber == null
                && engineNumber == null
                && engineManufacturer == null
                && year == null
                && other == null
                && segmentType == null;
    }

}
