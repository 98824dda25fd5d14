/*
 * Carries a new password and its confirmation as a fixed-width segment tagged "P01", with each
 * field given an id, a width and, for the passwords, a CSV column: 3 + 20 + 20 = 43 characters.
 */
package com.gitlab.fenteto.crp.transunion.converter.tuef.model;

import com.ancientprogramming.fixedformat4j.annotation.Record;
import com.gitlab.fenteto.crp.transunion.converter.formatter.annotation.TransUnionField;
import com.gitlab.fenteto.crp.transunion.csv.annotation.NamedCSVRecord;
import com.gitlab.fenteto.crp.transunion.csv.annotation.NamedCsvField;

import lombok.Data;

@NamedCSVRecord
@Record
@Data
public class TUEFPassword10 {

    @TransUnionField(id = "PW", fixLength = 3)
    private String segmentTag = "P01";

    @NamedCsvField(csvFieldName = "newPassword")
    @TransUnionField(id = "01", fixLength = 20)
    private String newPassword;

    @NamedCsvField(csvFieldName = "confirmedPassword")
    @TransUnionField(id = "02", fixLength = 20)
    private String confirmedPassword;

    /**
     * True only when both passwords are null; one set value, even an empty string, makes it false.
     */
    public boolean isEmpty() {
        if (newPassword == null && confirmedPassword == null) {
            return true;
        }
        return false;
    }

}
