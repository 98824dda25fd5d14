/*
 * Models one address segment that is filled from named CSV columns and written as a TransUnion
 * record, with each field's output id and length set by its annotation. Lombok generates the
 * accessors, and its equality and toString also include the parent's fields. The tag list and
 * comparator let callers order addresses by tag. isEmpty reports whether any address data or the
 * inherited segment type has been set.
 */
package com.gitlab.fenteto.crp.transunion.converter.tudf.model;

import com.ancientprogramming.fixedformat4j.annotation.Record;
import com.gitlab.fenteto.crp.transunion.converter.formatter.annotation.TransUnionField;
import com.gitlab.fenteto.crp.transunion.csv.annotation.NamedCSVRecord;
import com.gitlab.fenteto.crp.transunion.csv.annotation.NamedCsvField;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@NamedCSVRecord
@Record
@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class TUDFAddress extends TUDFAmendmentSegment {

    public static final String EMPTY = "EMPTY";

    /**
     * Uses plain string comparison, so "A01" sorts before "A02", and the default "EMPTY" sorts
     * after both because 'E' follows 'A'.
     */
    public static final Comparator<TUDFAddress> ASC_COMPARE_BY_SEGMENT_TAG = (a1, a2) ->
            a1.getSegmentTag().compareTo(a2.getSegmentTag());

    public static final ArrayList<String> SEGMENT_TAGS = new ArrayList<>(Arrays.asList("A01", "A02"));

    /**
     * Computed once at class load, giving 2, and not recomputed if the list changes later.
     */
    public static int MAX_NUM_OF_SEGMENT = SEGMENT_TAGS.size();

    // ----------------------------------------------------------------------------------- //

    @TransUnionField(id = "AD", fixLength = 3)
    @NamedCsvField(csvFieldName = "segmentTag")
    private String segmentTag = EMPTY;

    @NamedCsvField(csvFieldName = "addressLine1")
    @TransUnionField(id = "01", maxLength = 50)
    private String addressLine1;

    @NamedCsvField(csvFieldName = "addressLine2")
    @TransUnionField(id = "02", maxLength = 50)
    private String addressLine2;

    @NamedCsvField(csvFieldName = "district")
    @TransUnionField(id = "03", maxLength = 40)
    private String district;

    @NamedCsvField(csvFieldName = "territory")
    @TransUnionField(id = "04", maxLength = 40)
    private String territory;

    // ------------------------- not available in TUDF and will be ignored ----------------------- //
    @NamedCsvField(csvFieldName = "relatedNameSegmentTag")
    private String relatedNameSegmentTag;

    /**
     * segmentTag and relatedNameSegmentTag are not checked, so a segment that holds only a tag
     * still counts as empty.
     */
    public boolean isEmpty() {
        return addressLine1 == null
                && addressLine2 == null
                && district == null
                && territory == null
                && this.segmentType == null;
    }

}
