/*
 * Holds one version 10 TUEF header segment as a plain Lombok bean that is both filled from named
 * CSV columns and written as fixed-width text. Each field's TransUnionField width fixes its slot,
 * and the declared widths total 90 characters. Fields without a NamedCsvField annotation are
 * constants set by their initialisers.
 */
package com.gitlab.fenteto.crp.transunion.converter.tuef.model;

import com.gitlab.fenteto.crp.transunion.converter.formatter.annotation.Align;
import com.gitlab.fenteto.crp.transunion.converter.formatter.annotation.HeaderOrEs;
import com.gitlab.fenteto.crp.transunion.converter.formatter.annotation.TransUnionField;
import com.gitlab.fenteto.crp.transunion.csv.annotation.NamedCSVRecord;
import com.gitlab.fenteto.crp.transunion.csv.annotation.NamedCsvField;

import java.math.BigDecimal;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * TUEF header segment, version 10.
 */
@HeaderOrEs
@Getter
@Setter
@EqualsAndHashCode
@ToString
@NamedCSVRecord
public class TUEFHeader10 {

  /**
   * Not mapped to any CSV column, so the four-character tag keeps its initial value unless a
   * setter replaces it.
   */
  @TransUnionField(fixLength = 4)
  private String segmentTag = "TUEF";

  /**
   * Carries both a CSV name and a default, so a record may supply the version while a bean without
   * one still writes "10".
   */
  @NamedCsvField(csvFieldName = "version")
  @TransUnionField(fixLength = 2)
  private String version = "10";

  @NamedCsvField(csvFieldName = "userReferenceNumber")
  @TransUnionField(fixLength = 25)
  private String userReferenceNumber;

  @NamedCsvField(csvFieldName = "subscriberCode")
  @TransUnionField(fixLength = 10)
  private String subscriberCode;

  @NamedCsvField(csvFieldName = "password")
  @TransUnionField(fixLength = 8)
  private String password;

  @NamedCsvField(csvFieldName = "enquiryAccountType")
  @TransUnionField(fixLength = 4)
  private String enquiryAccountType;

  /**
   * The only non-string field; its text is right-aligned and padded on the left with zeros, so a
   * four-character rendering such as "1500" fills the nine-character slot as "000001500".
   */
  @NamedCsvField(csvFieldName = "enquiryAmount")
  @TransUnionField(fixLength = 9, paddingChar='0', align = Align.RIGHT)
  private BigDecimal enquiryAmount;

  @NamedCsvField(csvFieldName = "currencyCode")
  @TransUnionField(fixLength = 3)
  private String currencyCode;

  @NamedCsvField(csvFieldName = "language")
  @TransUnionField(fixLength = 2)
  private String language;

  @NamedCsvField(csvFieldName = "outputFormat")
  @TransUnionField(fixLength = 2)
  private String outputFormat;

  @NamedCsvField(csvFieldName = "inputOutputMedia")
  @TransUnionField(fixLength = 2)
  private String inputOutputMedia;

  @NamedCsvField(csvFieldName = "productRequested")
  @TransUnionField(fixLength = 3)
  private String productRequested;

  @NamedCsvField(csvFieldName = "newAccountAlert")
  @TransUnionField(fixLength = 1)
  private String newAccountAlert;

  @NamedCsvField(csvFieldName = "enquiryAlert")
  @TransUnionField(fixLength = 1)
  private String enquiryAlert;

  @NamedCsvField(csvFieldName = "creditExposure")
  @TransUnionField(fixLength = 1)
  private String creditExposure;

  @NamedCsvField(csvFieldName = "accountHistory")
  @TransUnionField(fixLength = 1)
  private String accountHistory;

  /**
   * This and the next field are single spaces not mapped to CSV.
   */
  @TransUnionField(fixLength = 1)
  private String futureUseProduct = " ";

  @TransUnionField(fixLength = 1)
  private String futureUseProduct2 = " ";

  @NamedCsvField(csvFieldName = "enquiryPurpose")
  @TransUnionField(fixLength = 4)
  private String enquiryPurpose;

  /**
   * Closes the segment with six zero characters not mapped to CSV.
   */
  @TransUnionField(fixLength = 6)
  private String filler = "000000";

}
