/*
 * Holds one insurance claim segment as a plain bean that is both a named-CSV record and a
 * fixed-format record. Each field except segmentTag has a NamedCsvField whose name equals its own
 * field name, and every field has a TransUnionField with a two-character id plus either a
 * fixLength or a maxLength. Lombok's @Data supplies the getters, setters, equals, hashCode and
 * toString that are used to fill and read the fields. isEmpty tells a caller whether any value was
 * set at all.
 */
package com.gitlab.fenteto.crp.transunion.converter.tudf.model;

import com.ancientprogramming.fixedformat4j.annotation.Record;
import com.gitlab.fenteto.crp.transunion.converter.formatter.annotation.TransUnionField;
import com.gitlab.fenteto.crp.transunion.csv.annotation.NamedCSVRecord;
import com.gitlab.fenteto.crp.transunion.csv.annotation.NamedCsvField;
import lombok.Data;

import java.math.BigDecimal;
import java.util.Date;

@Data
@NamedCSVRecord
@Record
public class TUDFReportInsurance {

    /**
     * segmentTag has no NamedCsvField, so no CSV column maps to it, and unlike the one in
     * TUDFTracking it has no default, so it stays null until something sets it.
     */
    @TransUnionField(id = "RI", fixLength = 3)
    private String segmentTag;

    @NamedCsvField(csvFieldName = "subscriberCode")
    @TransUnionField(id = "01", fixLength = 10)
    private String subscriberCode;

    @NamedCsvField(csvFieldName = "startDate")
    @TransUnionField(id = "02", fixLength = 8)
    private Date startDate;

    @NamedCsvField(csvFieldName = "claimReason")
    @TransUnionField(id = "03", fixLength = 2)
    private String claimReason;

    /**
     * insuranceCompany and repairer have the largest bound in this segment, a maxLength of 78
     * rather than a fixLength, as do the other free-text identifiers below with their smaller
     * bounds.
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
     * claimAmount is the only numeric field, and BigDecimal keeps an exact decimal amount such as
     * 1250.50 without floating-point rounding.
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
     * year is held as a String with fixLength 4, so nothing here parses or checks it as a number.
     */
    @NamedCsvField(csvFieldName = "year")
    @TransUnionField(id = "20", fixLength = 4)
    private String year;

    @NamedCsvField(csvFieldName = "other")
    @TransUnionField(id = "21", fixLength = 1)
    private String other;

    /**
     * Returns true only when every field, segmentTag included, is null, so setting any one of
     * them, for example a claimAmount of 0, makes it false. Only null is tested, so an empty
     * string counts as a set value.
     */
    public boolean isEmpty() {
        return segmentTag == null && subscriberCode == null && subscriberCode == null && startDate == null
                && claimReason == null && insuranceCompany == null && repairer == null && currencyCode == null
                && claimAmount == null && completionDate == null && recordType == null && chassisNumber == null
                && vehicleMakeCode == null && vehicleID == null && registrationMark == null && serialNumber == null
                && manufacturer == null && modelNumber == null && licenseNumber == null && engineNumber == null
                && engineManufacturer == null && year == null && other == null;
    }
}
