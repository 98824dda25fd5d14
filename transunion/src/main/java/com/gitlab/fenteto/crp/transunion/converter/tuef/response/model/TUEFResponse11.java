/*
 * Holds one response as a set of named sections. Sections that occur once are plain objects tagged
 * with NamedCsvField. Repeating sections are lists tagged with NamedCsvArrayField, which carries
 * the element class and, for some lists, a maxLength cap. A closing TUEFResponseEndOfSubject
 * object sits outside the CSV annotations. The class has no logic of its own; Lombok supplies the
 * accessors, and the annotations are the only link to the CSV and fixed-format mapping.
 */
package com.gitlab.fenteto.crp.transunion.converter.tuef.response.model;

import com.ancientprogramming.fixedformat4j.annotation.Record;
import com.gitlab.fenteto.crp.transunion.csv.annotation.NamedCSVRecord;
import com.gitlab.fenteto.crp.transunion.csv.annotation.NamedCsvArrayField;
import com.gitlab.fenteto.crp.transunion.csv.annotation.NamedCsvField;

import java.util.List;

import lombok.Data;

/**
 * Data makes Lombok generate getters, setters, equals, hashCode and toString over every field, the
 * lists and es included. NamedCSVRecord and the fixedformat4j Record annotation only mark the
 * class; how it is read or written depends on the code that processes those annotations.
 */
@Data
@NamedCSVRecord
@Record
public class TUEFResponse11 {

    /**
     * Each csvFieldName string is the section's mapped name and is separate from the Java field
     * name, so renaming a field does not change the name it maps to.
     */
    @NamedCsvField(csvFieldName = "Header")
    private TUEFResponseHeader header;

    @NamedCsvField(csvFieldName = "Password")
    private TUEFResponsePassword password;

    /**
     * itemType repeats the element class because a List's type argument is erased at runtime. No
     * maxLength is given, so the annotation's default applies to this list and to every other list
     * that leaves it out.
     */
    @NamedCsvArrayField(csvFieldName = "Name", itemType = TUEFResponseName.class)
    private List<TUEFResponseName> names;

    /**
     * This csvFieldName starts in lower case, unlike the names around it. It is a string value, so
     * it stays exactly as written. The cap here is 99.
     */
    @NamedCsvArrayField(csvFieldName = "aliasName", itemType = TUEFResponseAliasName.class, maxLength = 99)
    private List<TUEFResponseAliasName> aliasNames;

    /**
     * Addresses are capped at 4 and contact numbers, below, at 6. Only four lists set maxLength;
     * the last is BCCDemographic.
     */
    @NamedCsvArrayField(csvFieldName = "Address", itemType = TUEFResponseAddress.class, maxLength = 4)
    private List<TUEFResponseAddress> addresses;

    @NamedCsvArrayField(csvFieldName = "StructuredAddressAndAlertFeature", itemType = TUEFResponseStructuredAddressAndAlertFeatures.class)
    private List<TUEFResponseStructuredAddressAndAlertFeatures> structuredAddressAndAlertFeatures;

    @NamedCsvArrayField(csvFieldName = "ContactNumber", itemType = TUEFResponseContactNumber.class, maxLength = 6)
    private List<TUEFResponseContactNumber> contactNumbers;

    @NamedCsvArrayField(csvFieldName = "ContactNumberAlertFeature", itemType = TUEFResponseContactNumberAlertFeatures.class)
    private List<TUEFResponseContactNumberAlertFeatures> contactNumberAlertFeatures;

    @NamedCsvArrayField(csvFieldName = "Score", itemType = TUEFResponseScore.class)
    private List<TUEFResponseScore> scores;

    @NamedCsvField(csvFieldName = "Summary")
    private TUEFResponseSummary summary;

    @NamedCsvArrayField(csvFieldName = "WatchAlert", itemType = TUEFResponseWatchAlert.class)
    private List<TUEFResponseWatchAlert> watchAlerts;

    @NamedCsvArrayField(csvFieldName = "CreditSummary", itemType = TUEFResponseCreditSummary.class)
    private List<TUEFResponseCreditSummary> creditSummaries;

    @NamedCsvArrayField(csvFieldName = "CreditExposure", itemType = TUEFResponseCreditExposure.class)
    private List<TUEFResponseCreditExposure> creditExposures;

    @NamedCsvArrayField(csvFieldName = "Account", itemType = TUEFResponseAccount.class)
    private List<TUEFResponseAccount> accounts;

    /**
     * The element class for vehicle collaterals carries the 11 suffix. The equipment, engine and
     * vessel lists use classes without it.
     */
    @NamedCsvArrayField(csvFieldName = "VehicleCollateral", itemType = TUEFResponseVehicleCollateral11.class)
    private List<TUEFResponseVehicleCollateral11> vehicleCollaterals;

    @NamedCsvArrayField(csvFieldName = "EquipmentCollateral", itemType = TUEFResponseEquipmentCollateral.class)
    private List<TUEFResponseEquipmentCollateral> equipmentCollaterals;

    @NamedCsvArrayField(csvFieldName = "EngineCollateral", itemType = TUEFResponseEngineCollateral.class)
    private List<TUEFResponseEngineCollateral> engineCollaterals;

    @NamedCsvArrayField(csvFieldName = "VesselCollateral", itemType = TUEFResponseVesselCollateral.class)
    private List<TUEFResponseVesselCollateral> vesselCollaterals;

    @NamedCsvArrayField(csvFieldName = "Writ", itemType = TUEFResponseWrit.class)
    private List<TUEFResponseWrit> writs;

    /**
     * petition is a list despite its singular name, while petitionNotice below holds one object;
     * enquiryAlert is likewise a list.
     */
    @NamedCsvArrayField(csvFieldName = "Petition", itemType = TUEFResponsePetition.class)
    private List<TUEFResponsePetition> petition;

    @NamedCsvField(csvFieldName = "PetitionNotice")
    private TUEFResponsePetitionNotice petitionNotice;

    @NamedCsvArrayField(csvFieldName = "PublicRecordName", itemType = TUEFResponsePublicRecordName.class)
    private List<TUEFResponsePublicRecordName> publicRecordNames;

    @NamedCsvArrayField(csvFieldName = "EnquiryAlert", itemType = TUEFResponseEnquiryAlert.class)
    private List<TUEFResponseEnquiryAlert> enquiryAlert;

    @NamedCsvField(csvFieldName = "ComplianceManager")
    private TUEFResponseComplianceManager complianceManager;

    @NamedCsvField(csvFieldName = "PublicRecord")
    private TUEFResponsePublicRecord publicRecord;

    @NamedCsvField(csvFieldName = "ScoreDisclaimer")
    private TUEFResponseScoreDisclaimer scoreDisclaimer;

    /**
     * Demographics are capped at 2. The Java names here begin with a lower-case b followed by CC.
     */
    @NamedCsvArrayField(csvFieldName = "BCCDemographic", itemType = TUEFResponseBCCDemographic.class, maxLength = 2)
    private List<TUEFResponseBCCDemographic> bCCDemographics;

    @NamedCsvArrayField(csvFieldName = "BCCPublicRecord", itemType = TUEFResponseBCCPublicRecord.class)
    private List<TUEFResponseBCCPublicRecord> bCCPublicRecords;

    @NamedCsvArrayField(csvFieldName = "BCCEnquiry", itemType = TUEFResponseBCCEnquiry.class)
    private List<TUEFResponseBCCEnquiry> bCCEnquires;

    @NamedCsvArrayField(csvFieldName = "BCCAccount", itemType = TUEFResponseBCCAccount.class)
    private List<TUEFResponseBCCAccount> bCCAccounts;

    @NamedCsvArrayField(csvFieldName = "BCCMortgageAccount", itemType = TUEFResponseBCCMortgageAccount.class)
    private List<TUEFResponseBCCMortgageAccount> bCCMortgageAccounts;

    @NamedCsvArrayField(csvFieldName = "BCCGuarantor", itemType = TUEFResponseBCCGuarantor.class)
    private List<TUEFResponseBCCGuarantor> bCCGuarantors;

    @NamedCsvArrayField(csvFieldName = "BCCJointAccount", itemType = TUEFResponseBCCJointAccount.class)
    private List<TUEFResponseBCCJointAccount> bCCJointAccounts;

    @NamedCsvArrayField(csvFieldName = "TrendInsight", itemType = TUEFResponseTrendInsight.class)
    private List<TUEFResponseTrendInsight> trendInsights;

    @NamedCsvArrayField(csvFieldName = "SuperSet", itemType = TUEFResponseSuperSet.class)
    private List<TUEFResponseSuperSet> superSets;

    @NamedCsvArrayField(csvFieldName = "CreditVision", itemType = TUEFResponseCreditVision.class)
    private List<TUEFResponseCreditVision> creditVisions;

    @NamedCsvArrayField(csvFieldName = "StressTest", itemType = TUEFResponseStressTest.class)
    private List<TUEFResponseStressTest> stressTests;

    @NamedCsvArrayField(csvFieldName = "PremiumCustomizedAttribute", itemType = TUEFResponsePremiumCustomizedAttributes.class)
    private List<TUEFResponsePremiumCustomizedAttributes> premiumCustomizedAttributes;

    @NamedCsvArrayField(csvFieldName = "Segmentation", itemType = TUEFResponseSegmentation.class)
    private List<TUEFResponseSegmentation> segmentations;

    /**
     * The mapped names AddressVerification and AddressVerifications differ only by a trailing s.
     * They map to different element classes, so each pairing must be kept as it is.
     */
    @NamedCsvArrayField(csvFieldName = "AddressVerification", itemType = TUEFResponseAddressVerification.class)
    private List<TUEFResponseAddressVerification> addressVerifications;
    @NamedCsvArrayField(csvFieldName = "AddressVerifications", itemType = TUEFResponseAddressVerification2.class)
    private List<TUEFResponseAddressVerification2> addressVerifications2;

    @NamedCsvArrayField(csvFieldName = "ContactNumberVerification", itemType = TUEFResponseContactNumberVerification.class)
    private List<TUEFResponseContactNumberVerification> contactNumberVerifications;

    /**
     * es has no CSV annotation, so it is not one of the named sections. Unlike the lists and
     * single sections, which stay null until set, it starts as a fresh instance. getEs therefore
     * returns non-null unless setEs is called with null.
     */
    private TUEFResponseEndOfSubject es = new TUEFResponseEndOfSubject();
}
