/*
 * Holds one subject of a TUEF enquiry as a data object: header and password segments, name, alias
 * name, lists of addresses, contact numbers and accounts, watch and expiry segments, and an
 * end-of-subject segment. Lombok's @Data generates the getters, setters, equals, hashCode and
 * toString. The class is marked both as a named CSV record and as a fixedformat4j record.
 */
package com.gitlab.fenteto.crp.transunion.converter.tuef.model;

import com.ancientprogramming.fixedformat4j.annotation.Record;
import com.gitlab.fenteto.crp.transunion.csv.annotation.NamedCSVRecord;
import com.gitlab.fenteto.crp.transunion.csv.annotation.NamedCsvArrayField;
import com.gitlab.fenteto.crp.transunion.csv.annotation.NamedCsvField;

import java.util.List;

import lombok.Data;

@Data
@NamedCSVRecord
@Record
public class TUEF10 {

    @NamedCsvField(csvFieldName = "Header")
    private TUEFHeader10 header;

    @NamedCsvField(csvFieldName = "Password")
    private TUEFPassword10 password;

    @NamedCsvField(csvFieldName = "Name")
    private TUEFName name;

    @NamedCsvField(csvFieldName = "AliasName")
    private TUEFAliasName aliasName;

    /**
     * The array annotation gives this list a maxLength of 2. The List type itself enforces no
     * bound, and the field stays null until it is set.
     */
    @NamedCsvArrayField(csvFieldName = "Address", itemType = TUEFAddress.class, maxLength = 2)
    private List<TUEFAddress> addresses;

    @NamedCsvArrayField(csvFieldName = "ContactNumber", itemType = TUEFContactNumber.class, maxLength = 6)
    private List<TUEFContactNumber> contactNumbers;

    @NamedCsvArrayField(csvFieldName = "Account", itemType = TUEFAccount.class, maxLength = 4)
    private List<TUEFAccount> accounts;

    @NamedCsvField(csvFieldName = "Watch")
    private TUEFWatch watch;

    @NamedCsvField(csvFieldName = "Expiry")
    private TUEFExpiry expiry;

    /**
     * This is the only field with no CSV field annotation, so it has no CSV name. It starts as a
     * new instance rather than null.
     */
    private TUEFEndOfSubject es = new TUEFEndOfSubject();

}
