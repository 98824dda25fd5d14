/*
 * Holds one contact-number verification segment of a parsed credit-bureau response as plain
 * mutable fields. Each field's TransUnionField annotation gives its tag id and either a fixed or a
 * maximum length. NamedCsvField gives the field's CSV column name, and Lombok's @Data supplies the
 * accessors, equals, hashCode and toString. isEmpty lets callers tell a segment that carries data
 * from one that carries none.
 */
package com.gitlab.fenteto.crp.transunion.converter.tuef.response.model;

import com.ancientprogramming.fixedformat4j.annotation.Record;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.gitlab.fenteto.crp.transunion.converter.formatter.annotation.TransUnionField;
import com.gitlab.fenteto.crp.transunion.csv.annotation.NamedCSVRecord;
import com.gitlab.fenteto.crp.transunion.csv.annotation.NamedCsvField;

import java.util.Date;

import lombok.Data;

@Data
@NamedCSVRecord
@Record
public class TUEFResponseContactNumberVerification {

    /**
     * Segment tag rather than a data value; it alone has no NamedCsvField, and it uses a fixed
     * length of 3 while the data fields are numbered 1 to 14.
     */
    @TransUnionField(id = "PV", fixLength = 3)
    private String segmentTag;
    @NamedCsvField(csvFieldName = "countryCode")
    @TransUnionField(id = "1", maxLength = 6)
    private String countryCode;
    @NamedCsvField(csvFieldName = "areaCode")
    @TransUnionField(id = "2", maxLength = 6)
    private String areaCode;
    @NamedCsvField(csvFieldName = "contactNumber")
    @TransUnionField(id = "3", maxLength = 30)
    private String contactNumber;
    @NamedCsvField(csvFieldName = "extOrCall")
    @TransUnionField(id = "4", maxLength = 6)
    private String extOrCall;
    @NamedCsvField(csvFieldName = "formal")
    @TransUnionField(id = "5", fixLength = 1)
    private String formal;
    /**
     * Dates are held as java.util.Date but declared with a fixed width of 8 characters in the
     * formatted text.
     */
    @NamedCsvField(csvFieldName = "captureSinceDate")
    @TransUnionField(id = "6", fixLength = 8)
    private Date captureSinceDate;
    @NamedCsvField(csvFieldName = "lastReportedDate")
    @TransUnionField(id = "7", fixLength = 8)
    private Date lastReportedDate;
    /**
     * Day and enquiry counts are kept as strings, so no numeric parsing or range check happens in
     * this class; ids 8, 9, 10 and 13 allow up to 99 characters.
     */
    @NamedCsvField(csvFieldName = "numberOfDaysAssociatedWithContactNumberForTheApplicant")
    @TransUnionField(id = "8", maxLength = 99)
    private String numberOfDaysAssociatedWithContactNumberForTheApplicant;
    @NamedCsvField(csvFieldName = "numberOfDaysFromLatestContributionOnContributedContactNumberForTheApplicant")
    @TransUnionField(id = "9", maxLength = 99)
    private String numberOfDaysFromLatestContributionOnContributedContactNumberForTheApplicant;
    @NamedCsvField(csvFieldName = "numberOfDaysAssociatedWithContributedContactNumberForTheApplicant")
    @TransUnionField(id = "10", maxLength = 99)
    private String numberOfDaysAssociatedWithContributedContactNumberForTheApplicant;
    @NamedCsvField(csvFieldName = "latestContributedContactNumberAlert")
    @TransUnionField(id = "11", maxLength = 3)
    private String latestContributedContactNumberAlert;
    @NamedCsvField(csvFieldName = "numberOfEnquiriesExceptCurrentEnquiryUsedByDifferentContactNumberBySameApplicantWithinPastYDays")
    @TransUnionField(id = "12", maxLength = 3)
    private String numberOfEnquiriesExceptCurrentEnquiryUsedByDifferentContactNumberBySameApplicantWithinPastYDays;
    @NamedCsvField(csvFieldName = "numberOfOtherApplicantsExceptCurrentEnquiryUsedTheSameContactNumberPV3WithinThePastYDays")
    @TransUnionField(id = "13", maxLength = 99)
    private String numberOfOtherApplicantsExceptCurrentEnquiryUsedTheSameContactNumberPV3WithinThePastYDays;
    @NamedCsvField(csvFieldName = "contactNumberAlert")
    @TransUnionField(id = "14", fixLength = 1)
    private String contactNumberAlert;

    @JsonIgnore
    public boolean isEmpty() {
        // True only when all fourteen data fields are null. segmentTag is left out, so a segment
        // whose tag was read but which has no values still counts as empty. An empty string is not
        // null, so it makes the segment non-empty.
        return countryCode == null && areaCode == null
                && contactNumber == null && extOrCall == null
                && formal == null && captureSinceDate == null
                && lastReportedDate == null && numberOfDaysAssociatedWithContactNumberForTheApplicant == null
                && numberOfDaysFromLatestContributionOnContributedContactNumberForTheApplicant == null
                && numberOfDaysAssociatedWithContributedContactNumberForTheApplicant == null
                && latestContributedContactNumberAlert == null
                && numberOfEnquiriesExceptCurrentEnquiryUsedByDifferentContactNumberBySameApplicantWithinPastYDays == null
                && numberOfOtherApplicantsExceptCurrentEnquiryUsedTheSameContactNumberPV3WithinThePastYDays == null
                && contactNumberAlert == null;
    }
}
