/*
 * Holds one enquiry-alert segment of a TUEF response. Each field carries a TransUnionField id and
 * length, and every field except the segment tag also carries a CSV column name. isEmpty reports
 * whether any data field was filled.
 */
package com.gitlab.fenteto.crp.transunion.converter.tuef.response.model;

import com.ancientprogramming.fixedformat4j.annotation.Record;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.gitlab.fenteto.crp.transunion.converter.formatter.annotation.TransUnionField;
import com.gitlab.fenteto.crp.transunion.csv.annotation.NamedCSVRecord;
import com.gitlab.fenteto.crp.transunion.csv.annotation.NamedCsvField;

import java.util.Date;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NamedCSVRecord
@NoArgsConstructor
@Record
public class TUEFResponseEnquiryAlert
{
  /**
   * The tag has no CSV name, so it stays out of the CSV columns and out of the isEmpty check.
   */
  @TransUnionField(id = "EA", fixLength = 4)
  private String segmentTag;

  @NamedCsvField(csvFieldName = "dateOfEnquiry")
  @TransUnionField(id = "01", fixLength = 8)
  private Date dateOfEnquiry;

  @NamedCsvField(csvFieldName = "subscriberShortName")
  @TransUnionField(id = "02", maxLength = 16)
  private String subscriberShortName;

  @NamedCsvField(csvFieldName = "businessCategory")
  @TransUnionField(id = "03", fixLength = 2)
  private String businessCategory;

  @NamedCsvField(csvFieldName = "enquiryAccountType")
  @TransUnionField(id = "04", fixLength = 4)
  private String enquiryAccountType;

  /**
   * Kept as Integer rather than int so an absent amount stays null, which isEmpty relies on.
   */
  @NamedCsvField(csvFieldName = "enquiryAmount")
  @TransUnionField(id = "05", maxLength = 9)
  private Integer enquiryAmount;

  @NamedCsvField(csvFieldName = "currencyCode")
  @TransUnionField(id = "06", fixLength = 3)
  private String currencyCode;

  @NamedCsvField(csvFieldName = "enquiryPurpose")
  @TransUnionField(id = "07", fixLength = 1)
  private String enquiryPurpose;

  /**
   * JsonIgnore keeps Jackson from writing this boolean accessor as an "empty" property; an alert
   * with only its segment tag set still counts as empty.
   */
  @JsonIgnore
  public boolean isEmpty()
  {
    return this.dateOfEnquiry == null && this.subscriberShortName == null && this.businessCategory == null
      && this.enquiryAccountType == null && this.enquiryAmount == null && this.currencyCode == null
      && this.enquiryPurpose == null;
  }
}
