/*
 * Groups the sections of one subject's record: a header, tracking, names, alias, addresses,
 * contact numbers, account, watch and report insurance, each bound by a CSV column name. Lombok's
 * @Data generates the accessors, equals, hashCode and toString used to fill and read it.
 */
package com.gitlab.fenteto.crp.transunion.converter.tudf.model;

import com.ancientprogramming.fixedformat4j.annotation.Record;
import com.gitlab.fenteto.crp.transunion.csv.annotation.NamedCSVRecord;
import com.gitlab.fenteto.crp.transunion.csv.annotation.NamedCsvArrayField;
import com.gitlab.fenteto.crp.transunion.csv.annotation.NamedCsvField;
import lombok.Data;

import java.util.List;

@Data
@NamedCSVRecord
@Record
public class TUDF {

    @NamedCsvField(csvFieldName = "Header")
    private TUDFHeader header;

    @NamedCsvField(csvFieldName = "Tracking")
    private TUDFTracking tracking;

    /**
     * The list fields pass itemType because Java erases a List's element type at runtime.
     */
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
     * This field and es carry no CSV name annotation; unlike the annotated fields, which start
     * null, they start as fresh instances.
     */
    private TUDFEndOfSearchData sd = new TUDFEndOfSearchData();

    private TUDFEndOfSubject es = new TUDFEndOfSubject();
}
