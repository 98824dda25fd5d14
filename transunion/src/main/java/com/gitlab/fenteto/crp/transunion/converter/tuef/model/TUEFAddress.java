/*
 * Models an address segment of up to four free-text parts, each with a maximum length (50, 50, 40
 * and 40). A static list holds the two tags an address may carry. The annotations name each part's
 * CSV column and tagged field id, and isEmpty tells whether any address part was supplied.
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
 * Address
 */
@Data
@Record
@NamedCSVRecord
public class TUEFAddress {
    public static final ArrayList<String> SEGMENT_TAGS = new ArrayList<>(
            Arrays.asList("A01", "A02")
    );
    /**
     * This is fixed at 2 when the class loads, from the two entries above.
     */
    public static int MAX_NUM_OF_SEGMENT = SEGMENT_TAGS.size();

    /**
     * Unlike in the account model, the tag here is also bound to a CSV column, but isEmpty still
     * leaves it out.
     */
    @TransUnionField(
            id = "AD",
            fixLength = 3
    )
    @NamedCsvField(csvFieldName = "segmentTag")
    private String segmentTag;

    @NamedCsvField(csvFieldName = "addressLine1")
    @TransUnionField(
            id = "01",
            maxLength = 50
    )
    private String addressLine1;

    @NamedCsvField(csvFieldName = "addressLine2")
    @TransUnionField(
            id = "02",
            maxLength = 50
    )
    private String addressLine2;

    @NamedCsvField(csvFieldName = "district")
    @TransUnionField(
            id = "03",
            maxLength = 40
    )
    private String district;

    @NamedCsvField(csvFieldName = "territory")
    @TransUnionField(
            id = "04",
            maxLength = 40
    )
    private String territory;

    /**
     * Only the four address parts count, so an object whose segmentTag is set but whose parts are
     * all null is empty.
     */
    public boolean isEmpty() {
        if (addressLine1 == null
                && addressLine2 == null
                && district == null
                && territory == null) {
            return true;
        }

        return false;
    }

}
