/*
 * Holds one parsed TUEF response as a plain data object, with one field per response section, in
 * the order the sections are declared. Single sections are typed objects marked with
 * NamedCsvField, and repeated sections are Lists marked with NamedCsvArrayField, each under the
 * CSV name given in the annotation. Lombok's Data generates the accessors, equals, hashCode and
 * toString, so code that fills or reads the object works through getters and setters named after
 * these fields. The fixedformat4j Record marker and NamedCSVRecord together let the same class
 * serve both fixed-width and named CSV handling.
 */
package com.gitlab.fenteto.crp.transunion.converter.tuef.response.model;

import com.ancientprogramming.fixedformat4j.annotation.Record;
import com.gitlab.fenteto.crp.transunion.csv.annotation.NamedCSVRecord;
import com.gitlab.fenteto.crp.transunion.csv.annotation.NamedCsvArrayField;
import com.gitlab.fenteto.crp.transunion.csv.annotation.NamedCsvField;

import java.util.List;

import lombok.Data;

/**
 * The List fields have no initializer, so each stays null until set, and callers must handle null
 * as well as empty. Each array annotation names its element class in itemType, which must match
 * the List's type argument. Only aliasName (99), Address (4), ContactNumber (6) and BCCDemographic
 * (2) set maxLength; the others take the annotation's default. The CSV names AddressVerification
 * and AddressVerifications differ only by the final letter and map to two different element types,
 * so they must stay distinct. Renaming a field, such as the bCC ones, changes the Lombok accessor
 * names, for example getBCCDemographics. The es field has no CSV annotation and starts as a new
 * instance rather than null.
 */
@NamedCSVRecord
@Record
@Data
public class TUEFResponse12 {

    //header
    @NamedCsvField(csvFieldName = "Header")
    private TUEFResponseHeader header;

    // Password
    @NamedCsvField(csvFieldName = "Password")
    private TUEFResponsePassword password;

    //Name Array
    @NamedCsvArrayField(csvFieldName = "Name", itemType = TUEFResponseName.class)
    private List<TUEFResponseName> names;

    // aliasName Array
    @NamedCsvArrayField(csvFieldName = "aliasName", itemType = TUEFResponseAliasName.class, maxLength = 99)
    private List<TUEFResponseAliasName> aliasNames;

    // Address Array
    @NamedCsvArrayField(csvFieldName = "Address", itemType = TUEFResponseAddress.class, maxLength = 4)
    private List<TUEFResponseAddress> addresses;

    // StructuredAddressAndAlertFeature Array
    @NamedCsvArrayField(csvFieldName = "StructuredAddressAndAlertFeature", itemType = TUEFResponseStructuredAddressAndAlertFeatures.class)
    private List<TUEFResponseStructuredAddressAndAlertFeatures> structuredAddressAndAlertFeatures;

    // ContactNumber Array
    @NamedCsvArrayField(csvFieldName = "ContactNumber", itemType = TUEFResponseContactNumber.class, maxLength = 6)
    private List<TUEFResponseContactNumber> contactNumbers;

    // ContactNumberAlertFeature Array
    @NamedCsvArrayField(csvFieldName = "ContactNumberAlertFeature", itemType = TUEFResponseContactNumberAlertFeatures.class)
    private List<TUEFResponseContactNumberAlertFeatures> contactNumberAlertFeatures;

    // Score Array
    @NamedCsvArrayField(csvFieldName = "Score", itemType = TUEFResponseScore.class)
    private List<TUEFResponseScore> scores;

    // Summary
    @NamedCsvField(csvFieldName = "Summary")
    private TUEFResponseSummary summary;

    // WatchAlert Array
    @NamedCsvArrayField(csvFieldName = "WatchAlert", itemType = TUEFResponseWatchAlert.class)
    private List<TUEFResponseWatchAlert> watchAlerts;

    // CreditSummary Array
    @NamedCsvArrayField(csvFieldName = "CreditSummary", itemType = TUEFResponseCreditSummary.class)
    private List<TUEFResponseCreditSummary> creditSummaries;

    // CreditExposure Array
    @NamedCsvArrayField(csvFieldName = "CreditExposure", itemType = TUEFResponseCreditExposure.class)
    private List<TUEFResponseCreditExposure> creditExposures;

    // Account Array
    @NamedCsvArrayField(csvFieldName = "Account", itemType = TUEFResponseAccount.class)
    private List<TUEFResponseAccount> accounts;

    // VehicleCollateral Array
    @NamedCsvArrayField(csvFieldName = "VehicleCollateral", itemType = TUEFResponseVehicleCollateral12.class)
    private List<TUEFResponseVehicleCollateral12> vehicleCollaterals;

    // EquipmentCollateral Array
    @NamedCsvArrayField(csvFieldName = "EquipmentCollateral", itemType = TUEFResponseEquipmentCollateral.class)
    private List<TUEFResponseEquipmentCollateral> equipmentCollaterals;

    // EngineCollateral Array
    @NamedCsvArrayField(csvFieldName = "EngineCollateral", itemType = TUEFResponseEngineCollateral.class)
    private List<TUEFResponseEngineCollateral> engineCollaterals;

    // VesselCollateral Array
    @NamedCsvArrayField(csvFieldName = "VesselCollateral", itemType = TUEFResponseVesselCollateral.class)
    private List<TUEFResponseVesselCollateral> vesselCollaterals;

    // Writ Array
    @NamedCsvArrayField(csvFieldName = "Writ", itemType = TUEFResponseWrit.class)
    private List<TUEFResponseWrit> writs;

    // Petition Array
    @NamedCsvArrayField(csvFieldName = "Petition", itemType = TUEFResponsePetition.class)
    private List<TUEFResponsePetition> petition;

    // PetitionNotice
    @NamedCsvField(csvFieldName = "PetitionNotice")
    private TUEFResponsePetitionNotice petitionNotice;

    // PublicRecordName Array
    @NamedCsvArrayField(csvFieldName = "PublicRecordName", itemType = TUEFResponsePublicRecordName.class)
    private List<TUEFResponsePublicRecordName> publicRecordNames;

    // EnquiryAlert Array
    @NamedCsvArrayField(csvFieldName = "EnquiryAlert", itemType = TUEFResponseEnquiryAlert.class)
    private List<TUEFResponseEnquiryAlert> enquiryAlert;

    // ComplianceManager
    @NamedCsvField(csvFieldName = "ComplianceManager")
    private TUEFResponseComplianceManager complianceManager;

    // PublicRecord
    @NamedCsvField(csvFieldName = "PublicRecord")
    private TUEFResponsePublicRecord publicRecord;

    // ScoreDisclaimer
    @NamedCsvField(csvFieldName = "ScoreDisclaimer")
    private TUEFResponseScoreDisclaimer scoreDisclaimer;

    // BCC Demographics Array
    @NamedCsvArrayField(csvFieldName = "BCCDemographic", itemType = TUEFResponseBCCDemographic.class, maxLength = 2)
    private List<TUEFResponseBCCDemographic> bCCDemographics;

    // BCC Public Records Array
    @NamedCsvArrayField(csvFieldName = "BCCPublicRecord", itemType = TUEFResponseBCCPublicRecord.class)
    private List<TUEFResponseBCCPublicRecord> bCCPublicRecords;

    // BCC Enquires Array
    @NamedCsvArrayField(csvFieldName = "BCCEnquiry", itemType = TUEFResponseBCCEnquiry.class)
    private List<TUEFResponseBCCEnquiry> bCCEnquires;

    // BCC Accounts Array
    @NamedCsvArrayField(csvFieldName = "BCCAccount", itemType = TUEFResponseBCCAccount.class)
    private List<TUEFResponseBCCAccount> bCCAccounts;

    // BCC Mortgage Accounts Array
    @NamedCsvArrayField(csvFieldName = "BCCMortgageAccount", itemType = TUEFResponseBCCMortgageAccount.class)
    private List<TUEFResponseBCCMortgageAccount> bCCMortgageAccounts;

    // BCC Guarantors Array
    @NamedCsvArrayField(csvFieldName = "BCCGuarantor", itemType = TUEFResponseBCCGuarantor.class)
    private List<TUEFResponseBCCGuarantor> bCCGuarantors;

    // BCC Joint Accounts Array
    @NamedCsvArrayField(csvFieldName = "BCCJointAccount", itemType = TUEFResponseBCCJointAccount.class)
    private List<TUEFResponseBCCJointAccount> bCCJointAccounts;

    // TrendInsight Array
    @NamedCsvArrayField(csvFieldName = "TrendInsight", itemType = TUEFResponseTrendInsight.class)
    private List<TUEFResponseTrendInsight> trendInsights;

    // SuperSet Array
    @NamedCsvArrayField(csvFieldName = "SuperSet", itemType = TUEFResponseSuperSet.class)
    private List<TUEFResponseSuperSet> superSets;

    // CreditVision Array
    @NamedCsvArrayField(csvFieldName = "CreditVision", itemType = TUEFResponseCreditVision.class)
    private List<TUEFResponseCreditVision> creditVisions;

    // StressTest Array
    @NamedCsvArrayField(csvFieldName = "StressTest", itemType = TUEFResponseStressTest.class)
    private List<TUEFResponseStressTest> stressTests;

    // PremiumCustomizedAttribute Array
    @NamedCsvArrayField(csvFieldName = "PremiumCustomizedAttribute", itemType = TUEFResponsePremiumCustomizedAttributes.class)
    private List<TUEFResponsePremiumCustomizedAttributes> premiumCustomizedAttributes;

    // Segmentation Array
    @NamedCsvArrayField(csvFieldName = "Segmentation", itemType = TUEFResponseSegmentation.class)
    private List<TUEFResponseSegmentation> segmentations;

    // Address Verification Array
    //TUEFResponseAddressVerification
    @NamedCsvArrayField(csvFieldName = "AddressVerification", itemType = TUEFResponseAddressVerification.class)
    private List<TUEFResponseAddressVerification> addressVerifications;

    //TUEFResponseAddressVerification2
    @NamedCsvArrayField(csvFieldName = "AddressVerifications", itemType = TUEFResponseAddressVerification2.class)
    private List<TUEFResponseAddressVerification2> addressVerifications2;

    // ContactNumberVerification Array
    @NamedCsvArrayField(csvFieldName = "ContactNumberVerification", itemType = TUEFResponseContactNumberVerification.class)
    private List<TUEFResponseContactNumberVerification> contactNumberVerifications;

    // End of Subject
    private TUEFResponseEndOfSubject es = new TUEFResponseEndOfSubject();

}
