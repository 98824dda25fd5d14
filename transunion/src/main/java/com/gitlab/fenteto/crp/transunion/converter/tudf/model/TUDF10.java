/*
 * Holds one subject as a bean mapped both as a fixed-format record and as a named CSV record, with
 * each annotated field tied to a CSV name. Names, addresses and contact numbers are lists typed by
 * itemType, while header, alias name, account, watch and report insurance are single values.
 * Lombok generates the accessors, equals, hashCode and toString.
 */
package com.gitlab.fenteto.crp.transunion.converter.tudf.model;

import com.ancientprogramming.fixedformat4j.annotation.Record;
import com.gitlab.fenteto.crp.transunion.csv.annotation.NamedCSVRecord;
import com.gitlab.fenteto.crp.transunion.csv.annotation.NamedCsvArrayField;
import com.gitlab.fenteto.crp.transunion.csv.annotation.NamedCsvField;

import java.util.List;

import lombok.Data;

@NamedCSVRecord
@Record
@Data
public class TUDF10 {

  @NamedCsvField(csvFieldName = "Header")
  private TUDFHeader10 header;

  @NamedCsvArrayField(csvFieldName = "Name", itemType = TUDFName.class)
  private List<TUDFName> names;

  @NamedCsvField(csvFieldName = "AliasName")
  private TUDFAliasName aliasName;

  @NamedCsvArrayField(csvFieldName = "Address", itemType = TUDFAddress.class)
  private List<TUDFAddress> addresses;

  @NamedCsvArrayField(csvFieldName = "ContactNumber", itemType = TUDFContactNumber.class)
  private List<TUDFContactNumber> contactNumbers;

  @NamedCsvField(csvFieldName = "Account")
  private TUDFAccount account;

  @NamedCsvField(csvFieldName = "Watch")
  private TUDFWatch watch;

  @NamedCsvField(csvFieldName = "ReportInsurance")
  private TUDFReportInsurance reportInsurance;

  /**
   * Starts as a new instance and has no CSV name, so a fresh object never holds null here.
   */
  private TUDFEndOfSubject es = new TUDFEndOfSubject();
}
