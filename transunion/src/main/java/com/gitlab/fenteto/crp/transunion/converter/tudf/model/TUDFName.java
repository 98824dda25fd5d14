package com.gitlab.fenteto.crp.transunion.converter.tudf.model;

import com.ancientprogramming.fixedformat4j.annotation.Record;
import com.gitlab.fenteto.crp.transunion.converter.formatter.annotation.TransUnionField;
import com.gitlab.fenteto.crp.transunion.csv.annotation.NamedCSVRecord;
import com.gitlab.fenteto.crp.transunion.csv.annotation.NamedCsvField;

import java.util.Comparator;
import java.util.Date;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

/**
 * One Name segment, mapped both to named CSV columns and to fixed-format TUDF fields. Lombok
 * equality and toString include the inherited amendment fields.
 */
@NamedCSVRecord
@Record
@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class TUDFName extends TUDFAmendmentSegment {
  public static final String SEARCH_TAG = "S";
  public static final String RELATION_TAG = "R";
  /**
   * Default for segmentTag, so an unset tag is not null. It starts with neither S nor R, so the
   * comparator treats it as an ordinary tag.
   */
  public static final String EMPTY = "EMPTY";

  /** Comparator to order a collection of Name segments according to the TUDF specification */
  public static final Comparator<TUDFName> ASC_COMPARE_BY_SEGMENT_TAG =
      (n1, n2) -> {
        // An S tag sorts ahead of every tag that does not start with S. Two S tags fall through to
        // the plain string comparison at the end.
        if (Strings.CS.startsWith(n1.getSegmentTag(), SEARCH_TAG)
            && !Strings.CS.startsWith(n2.getSegmentTag(), SEARCH_TAG)) {
          return -1;
        }
        if (!Strings.CS.startsWith(n1.getSegmentTag(), SEARCH_TAG)
            && Strings.CS.startsWith(n2.getSegmentTag(), SEARCH_TAG)) {
          return 1;
        }
        // Two relation tags are ordered by the characters after the R, so "R0" comes before "R3".
        if (Strings.CS.startsWith(n1.getSegmentTag(), RELATION_TAG)
            && Strings.CS.startsWith(n2.getSegmentTag(), RELATION_TAG)) {
          return n1.getSegmentTag().substring(1).compareTo(n2.getSegmentTag().substring(1));
        }
        // Only n1 is a relation tag, and n2 starts with neither S nor R. They are ordered by the
        // text after the first character. This branch never returns 0, and a tie places n1 after
        // n2.
        if (Strings.CS.startsWith(n1.getSegmentTag(), RELATION_TAG)) {
          String o1 = StringUtils.substring(n1.getSegmentTag(), 1);
          String o2 = StringUtils.substring(n2.getSegmentTag(), 1);
          return o1.compareTo(o2) < 0 ? -1 : 1;
        }
        // Mirror of the branch above with the tie reversed (<= 0). On equal suffixes the
        // non-relation tag always comes first, so both directions agree. For example, "R1" against
        // "X1" gives "X1" first either way.
        if (Strings.CS.startsWith(n2.getSegmentTag(), RELATION_TAG)) {
          String o1 = StringUtils.substring(n1.getSegmentTag(), 1);
          String o2 = StringUtils.substring(n2.getSegmentTag(), 1);
          return o1.compareTo(o2) <= 0 ? -1 : 1;
        }
        // Segment tags must be non-null here, because the tag of n1 is dereferenced directly.
        return n1.getSegmentTag().compareTo(n2.getSegmentTag());
      };

  /** Search tag: S for the current name, or R followed by a digit (from 0 to 9) */
  @NamedCsvField(csvFieldName = "segmentTag")
  @TransUnionField(id = "NA", fixLength = 3)
  private String segmentTag = EMPTY;

  /**
   * Association and disassociation of two or more consumers codes: For A = Consumer A is
   * disassociated from Consumer B C = Consumer A is associated with Consumer B
   */
  @NamedCsvField(csvFieldName = "associationCode")
  @TransUnionField(id = "01", maxLength = 4)
  private String associationCode;

  /**
   * Relationship between consumers codes: “5588” means oneof the associated consumer is related and
   * 9999 means Mismatch between two associated consumer personal information
   */
  @NamedCsvField(csvFieldName = "relationshipCode")
  @TransUnionField(id = "02", maxLength = 4)
  private String relationshipCode;
  /** Company Name */
  @NamedCsvField(csvFieldName = "companyName")
  @TransUnionField(id = "03", maxLength = 78)
  private String companyName;
  /** Company name type if C = the name is a company name */
  @NamedCsvField(csvFieldName = "companyNameType")
  @TransUnionField(id = "04", fixLength = 1)
  private String companyNameType;
  /** First surname of the Individual (mandatory for Search tag= 'S') */
  @NamedCsvField(csvFieldName = "surname1Individual")
  @TransUnionField(id = "05", maxLength = 26)
  private String surname1Individual;
  /** Second surname of the Individual */
  @NamedCsvField(csvFieldName = "surname2Individual")
  @TransUnionField(id = "06", maxLength = 26)
  private String surname2Individual;
  /** Third surname of the Individual */
  @NamedCsvField(csvFieldName = "surname3Individual")
  @TransUnionField(id = "07", maxLength = 26)
  private String surname3Individual;
  /** First name of the Individual (mandatory for Search tag=’S’) */
  @NamedCsvField(csvFieldName = "firstNameIndividual")
  @TransUnionField(id = "08", maxLength = 26)
  private String firstNameIndividual;
  /** Other full name of the Individual */
  @NamedCsvField(csvFieldName = "otherNameIndividual")
  @TransUnionField(id = "09", maxLength = 26)
  private String otherNameIndividual;
  /** Suffix of Individual name */
  @NamedCsvField(csvFieldName = "suffixIndividual")
  @TransUnionField(id = "10", maxLength = 3)
  private String suffixIndividual;
  /** Birth date of the Individual */
  @NamedCsvField(csvFieldName = "birthDateOfIndividual")
  @TransUnionField(id = "11", fixLength = 8)
  private Date birthDateOfIndividual;
  /**
   * First Identification Number (Individual mandatory for Search tag=’S’; Company mandatory if
   * secondIdentificationNumber is provided)
   */
  @NamedCsvField(csvFieldName = "firstIdentificationNumber")
  @TransUnionField(id = "13", maxLength = 20)
  private String firstIdentificationNumber;
  /** First Identification Type (Individual) (mandatory for Search tag=’S’) */
  @NamedCsvField(csvFieldName = "firstIdentificationType")
  @TransUnionField(id = "14", fixLength = 2)
  private String firstIdentificationType;
  /**
   * Country code which issued theFirst Identification Number (Individual) (mandatory for Search
   * tag = ’S’)
   */
  @NamedCsvField(csvFieldName = "firstIssueCountryCode")
  @TransUnionField(id = "15", fixLength = 3)
  private String firstIssueCountryCode;
  /** Second Identification Number (Individual / Company) */
  @NamedCsvField(csvFieldName = "secondIdentificationNumber")
  @TransUnionField(id = "16", maxLength = 20)
  private String secondIdentificationNumber;
  /** Second Identification Type (Individual / Company) */
  @NamedCsvField(csvFieldName = "secondIdentificationType")
  @TransUnionField(id = "17", fixLength = 2)
  private String secondIdentificationType;
  /**
   * Country code which issued theSecond Identification Number Individual / Company) (mandatory if
   * secondIdentificationNumber is specified)
   */
  @NamedCsvField(csvFieldName = "secondIssueCountryCode")
  @TransUnionField(id = "18", fixLength = 3)
  private String secondIssueCountryCode;
  /** Name-related dispute code */
  @NamedCsvField(csvFieldName = "dispute")
  @TransUnionField(id = "19", fixLength = 1)
  private String dispute;

  /**
   * Industry Level MFI Consent flag: 'Y' or 'N' Leave blank if no change in consent to share
   * Microfinance information at Industry level
   */
  @NamedCsvField(csvFieldName = "industryLevelConsentOrWithdrawalFlag")
  @TransUnionField(id = "20", fixLength = 1)
  private String industryLevelConsentOrWithdrawalFlag;

  /** Date of Industry Level MFI Consent or Withdrawal: DDMMYYYY */
  @NamedCsvField(csvFieldName = "industryLevelConsentOrWithdrawalDate")
  @TransUnionField(id = "21", fixLength = 8)
  private Date industryLevelConsentOrWithdrawalDate;

  /** Account Level MFI Consent flag: 'Y' or 'N' */
  @NamedCsvField(csvFieldName = "accountLevelConsentOrWithdrawalFlag")
  @TransUnionField(id = "22", fixLength = 1)
  private String accountLevelConsentOrWithdrawalFlag;

  /** Date of Account Level MFI Consent or Withdrawal: DDMMYYYY */
  @NamedCsvField(csvFieldName = "accountLevelConsentOrWithdrawalDate")
  @TransUnionField(id = "23", fixLength = 8)
  private Date accountLevelConsentOrWithdrawalDate;

  /** Dispute and consent fields are not considered. */
  public boolean isEmpty() {
    // Only null counts as absent. An empty string still makes the segment non-empty. segmentTag is
    // not checked because it defaults to EMPTY, but the inherited segmentType is checked.
    return associationCode == null
        && relationshipCode == null
        && companyName == null
        && companyNameType == null
        && surname1Individual == null
        && surname2Individual == null
        && surname3Individual == null
        && firstNameIndividual == null
        && otherNameIndividual == null
        && suffixIndividual == null
        && birthDateOfIndividual == null
        && firstIdentificationNumber == null
        && firstIdentificationType == null
        && firstIssueCountryCode == null
        && secondIdentificationNumber == null
        && secondIdentificationType == null
        && secondIssueCountryCode == null
        && segmentType == null;
  }
}
