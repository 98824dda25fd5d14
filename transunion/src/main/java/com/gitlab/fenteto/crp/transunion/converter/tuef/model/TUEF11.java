/*
 * Holds the same subject layout as the version-10 model, but uses the version-11 header and
 * password segment types. The name, alias, address, contact, account, watch and expiry fields and
 * the end-of-subject segment are unchanged. Lombok's @Data generates the accessors, equals,
 * hashCode and toString.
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
public class TUEF11 {

    @NamedCsvField(csvFieldName = "Header")
    private TUEFHeader11 header;

    /**
     * The password segment is the version-11 type. TUEF12 reuses this same type for its password.
     */
    @NamedCsvField(csvFieldName = "Password")
    private TUEFPassword11 password;

    @NamedCsvField(csvFieldName = "Name")
    private TUEFName name;

    @NamedCsvField(csvFieldName = "AliasName")
    private TUEFAliasName aliasName;

    @NamedCsvArrayField(csvFieldName = "Address", itemType = TUEFAddress.class, maxLength = 2)
    private List<TUEFAddress> addresses;

    /**
     * The maxLength values are 2 for addresses, 6 for contact numbers and 4 for accounts, as set
     * in the annotations. Nothing in this class checks the actual list sizes.
     */
    @NamedCsvArrayField(csvFieldName = "ContactNumber", itemType = TUEFContactNumber.class, maxLength = 6)
    private List<TUEFContactNumber> contactNumbers;

    @NamedCsvArrayField(csvFieldName = "Account", itemType = TUEFAccount.class, maxLength = 4)
    private List<TUEFAccount> accounts;

    @NamedCsvField(csvFieldName = "Watch")
    private TUEFWatch watch;

    @NamedCsvField(csvFieldName = "Expiry")
    private TUEFExpiry expiry;

    /**
     * The end-of-subject segment carries no CSV annotation and is created eagerly, so a new object
     * already has one.
     */
    private TUEFEndOfSubject es = new TUEFEndOfSubject();
}
