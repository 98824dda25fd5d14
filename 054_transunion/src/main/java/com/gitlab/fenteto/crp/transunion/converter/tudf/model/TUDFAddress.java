/*
 * Holds one address section of a subject, with each field tagged both for CSV naming and for
 * TransUnion output through an id and a length limit. The static tag list caps how many address
 * sections there can be, and the comparator orders them by tag.
 */
package com.gitlab.fenteto.crp.transunion.converter.tudf.model;

import com.ancientprogramming.fixedformat4j.annotation.Record;
import com.gitlab.fenteto.crp.transunion.converter.formatter.annotation.TransUnionField;
import com.gitlab.fenteto.crp.transunion.csv.annotation.NamedCSVRecord;
import com.gitlab.fenteto.crp.transunion.csv.annotation.NamedCsvField;
import lombok.Data;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

@Data
@NamedCSVRecord
@Record
public class TUDFAddress {

    /**
     * Default segment tag, so the comparator never meets a null tag unless one is set explicitly.
     */
    public static final String EMPTY = "EMPTY";

    /**
     * Plain String order, so "A01" comes before "A02", and an untouched "EMPTY" tag sorts after
     * both because 'E' follows 'A'.
     */
    public static final Comparator<TUDFAddress> ASC_COMPARE_BY_SEGMENT_TAG = (first, second) -> first.getSegmentTag().compareTo(second.getSegmentTag());

    public static final ArrayList<String> SEGMENT_TAGS = new ArrayList<>(Arrays.asList("A01", "A02"));

    /**
     * Computed once when the class loads, so it is 2 and does not change if SEGMENT_TAGS is
     * modified later.
     */
    public static int MAX_NUM_OF_SEGMENT = SEGMENT_TAGS.size();

    /**
     * Its fixed length of 3 matches tags such as "A01".
     */
    @TransUnionField(id = "AD", fixLength = 3)
    @NamedCsvField(csvFieldName = "segmentTag")
    private String segmentTag = EMPTY;

    @NamedCsvField(csvFieldName = "addressLine1")
    @TransUnionField(id = "01",maxLength = 50)
    private String addressLine1;

    @NamedCsvField(csvFieldName = "addressLine2")
    @TransUnionField(id = "02",maxLength = 50)
    private String addressLine2;

    @NamedCsvField(csvFieldName = "district")
    @TransUnionField(id = "03",maxLength = 40)
    private String district;

    @NamedCsvField(csvFieldName = "territory")
    @TransUnionField(id = "04",maxLength = 40)
    private String territory;

    @NamedCsvField(csvFieldName = "segmentType")
    @TransUnionField(id = "99",fixLength = 1)
    private String segmentType;

    /**
     * Has no TransUnionField, so it exists only in the CSV mapping.
     */
    @NamedCsvField(csvFieldName = "relatedNameSegmentTag")
    private String relatedNameSegmentTag;

    /**
     * Ignores segmentTag and relatedNameSegmentTag, so an address holding only tags still counts
     * as empty.
     */
    public boolean isEmpty() {
        return addressLine1==null
                && addressLine2==null
                && district==null
                && territory==null
                && segmentType==null;
    }
}
