/*
 * Groups the segments of one subject record, each bound to a named CSV segment through the
 * annotations, with Lombok generating accessors, equals, hashCode and toString. Name, address and
 * contact number segments can repeat and are held as lists, while the others appear at most once.
 */
package com.gitlab.fenteto.crp.transunion.converter.tudf.model;

import com.ancientprogramming.fixedformat4j.annotation.Record;
import com.gitlab.fenteto.crp.transunion.csv.annotation.NamedCSVRecord;
import com.gitlab.fenteto.crp.transunion.csv.annotation.NamedCsvArrayField;
import com.gitlab.fenteto.crp.transunion.csv.annotation.NamedCsvField;
import lombok.Data;

import java.util.List;

@NamedCSVRecord
@Record
@Data
public class TUDFOutdated {

    @NamedCsvField(csvFieldName = "Header")
    private TUDFHeaderOutdated header;
    
    /**
     * The itemType matches the list's element type, so each repeated Name entry maps to a
     * TUDFName.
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
     * This field has no CSV annotation and starts as a new instance, so it is not null on a fresh
     * object unless a setter clears it.
     */
    private TUDFEndOfSubject es = new TUDFEndOfSubject();

}
