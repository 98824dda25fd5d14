/*
 * Holds a subject with the version-12 header segment while keeping the version-11 password
 * segment. All other segments match the version-10 and version-11 models. Lombok's @Data generates
 * the accessors, equals, hashCode and toString, and the class is marked as both a named CSV record
 * and a fixedformat4j record.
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
public class TUEF12 {

    @NamedCsvField(csvFieldName = "Header")
    private TUEFHeader12 header;

    /**
     * The type is TUEFPassword11, not a version-12 type, so the password layout is shared with
     * TUEF11.
     */
    @NamedCsvField(csvFieldName = "Password")
    private TUEFPassword11 password;

    @NamedCsvField(csvFieldName = "Name")
    private TUEFName name;

    @NamedCsvField(csvFieldName = "AliasName")
    private TUEFAliasName aliasName;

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
     * The end-of-subject segment has no CSV name and starts non-null. The generated setter can
     * still replace it with null.
     */
    private TUEFEndOfSubject es = new TUEFEndOfSubject();
}
