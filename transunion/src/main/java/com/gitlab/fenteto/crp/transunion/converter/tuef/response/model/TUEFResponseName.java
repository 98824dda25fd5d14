/*
 * Holds one name segment of a TransUnion TUEF response. Each field carries two annotations: a
 * TransUnionField giving its two-character id and either a fixed or a maximum length, and a
 * NamedCsvField naming its CSV column. Lombok's Data generates the accessors, equals, hashCode and
 * toString for every field. The isEmpty check lets callers tell a segment that carried only its
 * tag apart from one with content.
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
 * Record marks the class for fixedformat4j and NamedCSVRecord for the project's CSV mapping, so
 * both formats are described by the same annotated fields.
 */
@Record
@NamedCSVRecord
@Data
public class TUEFResponseName {

  /**
   * Unlike every other field, the segment tag has no CSV column name and is ignored by isEmpty.
   * Its id is the letters NA rather than a number.
   */
  @TransUnionField(id = "NA", fixLength = 3)
  private String segmentTag;

  /**
   * CSV column names are given explicitly, so renaming a Java field leaves the CSV header
   * unchanged. Each current column name equals its field name exactly.
   */
  @NamedCsvField(csvFieldName = "relationshipCode")
  @TransUnionField(id = "02", maxLength = 4)
  private String relationshipCode;

  @NamedCsvField(csvFieldName = "companyName")
  @TransUnionField(id = "03", maxLength = 78)
  private String companyName;

  @NamedCsvField(csvFieldName = "companyNameType")
  @TransUnionField(id = "04", fixLength = 1)
  private String companyNameType;

  @NamedCsvField(csvFieldName = "surname1Individual")
  @TransUnionField(id = "05", maxLength = 26)
  private String surname1Individual;

  @NamedCsvField(csvFieldName = "surname2Individual")
  @TransUnionField(id = "06", maxLength = 26)
  private String surname2Individual;

  @NamedCsvField(csvFieldName = "surname3Individual")
  @TransUnionField(id = "07", maxLength = 26)
  private String surname3Individual;

  @NamedCsvField(csvFieldName = "firstNameIndividual")
  @TransUnionField(id = "08", maxLength = 26)
  private String firstNameIndividual;

  @NamedCsvField(csvFieldName = "otherNameIndividual")
  @TransUnionField(id = "09", maxLength = 26)
  private String otherNameIndividual;

  @NamedCsvField(csvFieldName = "suffixIndividual")
  @TransUnionField(id = "10", maxLength = 3)
  private String suffixIndividual;

  /**
   * The birth date is typed as Date, while commentReportedDate has the same fixed length of 8 but
   * stays a String. Reading or writing this field therefore involves a type conversion that the
   * comment date does not.
   */
  @NamedCsvField(csvFieldName = "birthDateOfIndividual")
  @TransUnionField(id = "11", fixLength = 8)
  private Date birthDateOfIndividual;

  @NamedCsvField(csvFieldName = "firstIdentificationNumber")
  @TransUnionField(id = "13", maxLength = 20)
  private String firstIdentificationNumber;

  @NamedCsvField(csvFieldName = "firstIdentificationType")
  @TransUnionField(id = "14", fixLength = 2)
  private String firstIdentificationType;

  @NamedCsvField(csvFieldName = "firstIssueCountryCode")
  @TransUnionField(id = "15", fixLength = 3)
  private String firstIssueCountryCode;

  @NamedCsvField(csvFieldName = "secondIdentificationNumber")
  @TransUnionField(id = "16", maxLength = 20)
  private String secondIdentificationNumber;

  @NamedCsvField(csvFieldName = "secondIdentificationType")
  @TransUnionField(id = "17", fixLength = 2)
  private String secondIdentificationType;

  @NamedCsvField(csvFieldName = "secondIssueCountryCode")
  @TransUnionField(id = "18", fixLength = 3)
  private String secondIssueCountryCode;

  @NamedCsvField(csvFieldName = "firstConsumerComment")
  @TransUnionField(id = "19", maxLength = 78)
  private String firstConsumerComment;

  @NamedCsvField(csvFieldName = "secondConsumerComment")
  @TransUnionField(id = "20", maxLength = 78)
  private String secondConsumerComment;

  @NamedCsvField(csvFieldName = "thirdConsumerComment")
  @TransUnionField(id = "21", maxLength = 78)
  private String thirdConsumerComment;

  @NamedCsvField(csvFieldName = "forthConsumerComment")
  @TransUnionField(id = "22", maxLength = 78)
  private String forthConsumerComment;

  @NamedCsvField(csvFieldName = "commentReportedDate")
  @TransUnionField(id = "23", fixLength = 8)
  private String commentReportedDate;

  /** True when no field other than the segment tag carries a value. */
  @JsonIgnore
  public boolean isEmpty() {
    // Only null counts as absent, so a field holding an empty string or blank text makes the
    // segment non-empty. Any field added to the class must also be added to this chain. Otherwise
    // a segment holding only that field will still report empty.
    return (
        relationshipCode == null &&
            companyName == null &&
            companyNameType == null &&
            surname1Individual == null &&
            surname2Individual == null &&
            surname3Individual == null &&
            firstNameIndividual == null &&
            otherNameIndividual == null &&
            suffixIndividual == null &&
            birthDateOfIndividual == null &&
            firstIdentificationNumber == null &&
            firstIdentificationType == null &&
            firstIssueCountryCode == null &&
            secondIdentificationNumber == null &&
            secondIdentificationType == null &&
            secondIssueCountryCode == null &&
            firstConsumerComment == null &&
            secondConsumerComment == null &&
            thirdConsumerComment == null &&
            forthConsumerComment == null &&
            commentReportedDate == null
    );
  }

}
