/*
 * Holds one subject as a Lombok-generated bean mapped both as a fixed-format record and as a named
 * CSV record. Unlike TUDF10 it adds a tracking part, and it keeps alias names and accounts as
 * lists rather than single values. Names, addresses, contact numbers, accounts and the four
 * collateral kinds are lists whose element type is given by itemType. Header, tracking, watch and
 * report insurance stay single values.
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
public class TUDF11 {

  @NamedCsvField(csvFieldName = "Header")
  private TUDFHeader11 header;

  @NamedCsvField(csvFieldName = "Tracking")
  private TUDFTracking tracking;

  @NamedCsvArrayField(csvFieldName = "Name", itemType = TUDFName.class)
  private List<TUDFName> names;

  @NamedCsvArrayField(csvFieldName = "AliasName", itemType = TUDFAliasName.class)
  private List<TUDFAliasName> aliasNames;

  @NamedCsvArrayField(csvFieldName = "Address", itemType = TUDFAddress.class)
  private List<TUDFAddress> addresses;

  @NamedCsvArrayField(csvFieldName = "ContactNumber", itemType = TUDFContactNumber.class)
  private List<TUDFContactNumber> contactNumbers;

  @NamedCsvArrayField(csvFieldName = "Account", itemType = TUDFAccount.class)
  private List<TUDFAccount> accounts;

  @NamedCsvArrayField(csvFieldName = "VehicleCollateral", itemType = TUDFVehicleCollateral.class)
  private List<TUDFVehicleCollateral> vehicleCollaterals;

  @NamedCsvArrayField(
      csvFieldName = "EquipmentCollateral",
      itemType = TUDFEquipmentCollateral.class)
  private List<TUDFEquipmentCollateral> equipmentCollaterals;

  @NamedCsvArrayField(
      csvFieldName = "VesselCollateral",
      itemType = TUDFVesselCollateral.class)
  private List<TUDFVesselCollateral> vesselCollaterals;

  /**
   * The CSV name here is the plural EngineCollaterals, unlike the singular names on the other list
   * fields.
   */
  @NamedCsvArrayField(csvFieldName = "EngineCollaterals", itemType = TUDFEngineCollateral.class)
  private List<TUDFEngineCollateral> engineCollaterals;

  @NamedCsvField(csvFieldName = "Watch")
  private TUDFWatch watch;

  @NamedCsvField(csvFieldName = "ReportInsurance")
  private TUDFReportInsurance reportInsurance;

  /**
   * sd and es start as new instances and carry no CSV name, so a fresh object never holds null in
   * either field.
   */
  private TUDFEndOfSearchData sd = new TUDFEndOfSearchData();

  private TUDFEndOfSubject es = new TUDFEndOfSubject();
}
