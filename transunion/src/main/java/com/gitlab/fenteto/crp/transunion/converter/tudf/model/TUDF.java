/*
 * Holds one record as a Lombok data class, with generated getters, setters, equals, hashCode and
 * toString. It is marked as a fixedformat4j record and with the project's named-CSV annotation.
 * Single sections map to one object each, repeated sections to lists, and each is tagged with the
 * CSV section name it is read from or written to.
 */
package com.gitlab.fenteto.crp.transunion.converter.tudf.model;

import com.ancientprogramming.fixedformat4j.annotation.Record;
import com.gitlab.fenteto.crp.transunion.csv.annotation.NamedCSVRecord;
import com.gitlab.fenteto.crp.transunion.csv.annotation.NamedCsvArrayField;
import com.gitlab.fenteto.crp.transunion.csv.annotation.NamedCsvField;

import java.util.List;

import lombok.Data;

/**
 * TUDF structure of TU CSV.
 */
@NamedCSVRecord
@Record
@Data
public class TUDF
{

    /**
     * The csvFieldName values are section names and need not match the Java field names, as "Name"
     * maps to names.
     */
    @NamedCsvField(csvFieldName = "Header")
    private TUDFHeader header;

    @NamedCsvField(csvFieldName = "Tracking")
    private TUDFTracking tracking;

    // field array
    @NamedCsvArrayField(csvFieldName = "Name", itemType = TUDFName.class)
    private List<TUDFName> names;// names

    /**
     * itemType names the element class, which the List's erased generic type does not carry at
     * runtime; list fields stay null until assigned.
     */
    @NamedCsvArrayField(csvFieldName = "AliasName", itemType = TUDFAliasName.class)
    private List<TUDFAliasName> aliasNames;// alias names

    @NamedCsvArrayField(csvFieldName = "Address", itemType = TUDFAddress.class)
    private List<TUDFAddress> addresses;// address

    @NamedCsvArrayField(csvFieldName = "ContactNumber", itemType = TUDFContactNumber.class)
    private List<TUDFContactNumber> contactNumbers;// contact number

    @NamedCsvArrayField(csvFieldName = "Account", itemType = TUDFAccount.class)
    private List<TUDFAccount> accounts;// account

    @NamedCsvArrayField(csvFieldName = "VehicleCollateral", itemType = TUDFVehicleCollateral.class)
    private List<TUDFVehicleCollateral> vehicleCollaterals;// vehicle

    @NamedCsvArrayField(csvFieldName = "EquipmentCollateral", itemType = TUDFEquipmentCollateral.class)
    private List<TUDFEquipmentCollateral> equipmentCollaterals;// equipment

    @NamedCsvArrayField(csvFieldName = "VesselCollateral", itemType = TUDFVesselCollateral.class)
    private List<TUDFVesselCollateral> vesselCollaterals;// vessel

    @NamedCsvArrayField(csvFieldName = "EngineCollaterals", itemType = TUDFEngineCollateral.class)
    private List<TUDFEngineCollateral> engineCollaterals;// engine

    @NamedCsvField(csvFieldName = "Watch")
    private TUDFWatch watch;

    @NamedCsvField(csvFieldName = "ReportInsurance")
    private TUDFReportInsurance reportInsurance;

    /**
     * Unlike the annotated fields, this is created at construction, so getSd returns an object
     * unless a setter replaces it.
     */
    private TUDFEndOfSearchData sd = new TUDFEndOfSearchData();

    /**
     * Like sd, es is built eagerly and carries no CSV name annotation.
     */
    private TUDFEndOfSubject es = new TUDFEndOfSubject();
}
