/*
 * Models an account segment with a tag of fixed width 3 and an account number of at most 25
 * characters. A static list holds the four tags an account segment may use, and isEmpty looks only
 * at the account number.
 */
package com.gitlab.fenteto.crp.transunion.converter.tuef.model;

import com.ancientprogramming.fixedformat4j.annotation.Record;
import com.gitlab.fenteto.crp.transunion.converter.formatter.annotation.TransUnionField;
import com.gitlab.fenteto.crp.transunion.csv.annotation.NamedCSVRecord;
import com.gitlab.fenteto.crp.transunion.csv.annotation.NamedCsvField;
import lombok.Data;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Account
 */
@Data
@Record
@NamedCSVRecord
public class TUEFAccount {
    public static final ArrayList<String> SEGMENT_TAGS = new ArrayList<>(
            Arrays.asList("A01", "A02", "A03", "A04")
    );
    /**
     * This is computed once when the class loads, giving 4; later changes to SEGMENT_TAGS do not
     * update it.
     */
    public static int MAX_NUM_OF_SEGMENT = SEGMENT_TAGS.size();

    /**
     * No CSV column is bound to the tag, and isEmpty ignores it.
     */
    @TransUnionField(
            id = "AS",
            fixLength = 3
    )
    private String segmentTag;

    @NamedCsvField(csvFieldName = "accountNumber")
    @TransUnionField(
            id = "01",
            maxLength = 25
    )
    private String accountNumber;

    public boolean isEmpty() {
        if (accountNumber == null) {
            return true;
        }

        return false;
    }

}
