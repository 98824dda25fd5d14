/*
 * Models one contact-number segment that is read from named CSV columns and written as a
 * TransUnion record, with each field's output id and length set by its annotation. SEGMENT_TAGS
 * holds six tags, MAX_NUM_OF_SEGMENT holds their count, and the comparator orders segments by tag.
 * isEmpty reports whether any number part or the inherited segment type has been set. Lombok
 * supplies the accessors and a parent-aware equality.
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

@Record
@NamedCSVRecord
@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class TUDFContactNumber extends TUDFAmendmentSegment {

    /**
     * Uses plain string comparison, so "P01" comes before "P06", and the default "EMPTY" sorts
     * before all of them because 'E' precedes 'P'.
     */
    public static final Comparator<? super TUDFContactNumber> ASC_COMPARE_BY_SEGMENT_TAG
            = (a1, a2) -> a1.getSegmentTag().compareTo(a2.getSegmentTag());

    public static final String EMPTY = "EMPTY";

    public static final ArrayList<String> SEGMENT_TAGS = new ArrayList<>(Arrays.asList("P01", "P02", "P03", "P04", "P05", "P06"));

    /**
     * Fixed at class load to 6 and not recomputed if the list changes later.
     */
    public static int MAX_NUM_OF_SEGMENT = SEGMENT_TAGS.size();

    // ----------------------------------------------------------------------------------------------------------- //

    @NamedCsvField(csvFieldName = "segmentTag")
    @TransUnionField(id = "PH", fixLength = 3)
    private String segmentTag = EMPTY;

    @NamedCsvField(csvFieldName = "countryCode")
    @TransUnionField(id = "01", maxLength = 6)
    private String countryCode;

    @NamedCsvField(csvFieldName = "areaCode")
    @TransUnionField(id = "02", maxLength = 6)
    private String areaCode;

    @NamedCsvField(csvFieldName = "contactNumber")
    @TransUnionField(id = "03", maxLength = 30)
    private String contactNumber;

    @NamedCsvField(csvFieldName = "extensionCallNum")
    @TransUnionField(id = "04", maxLength = 6)
    private String extensionCallNum;

    /**
     * Must be exactly one character, unlike the other number parts, which only have a maximum
     * length.
     */
    @NamedCsvField(csvFieldName = "format")
    @TransUnionField(id = "05", fixLength = 1)
    private String format;

    // ----------------------------- not available in TUDF and will be ignored -------------------------------- //
    @NamedCsvField(csvFieldName = "relatedNameSegmentTag")
    private String relatedNameSegmentTag;

    /**
     * Returns true only when every number part and segmentType are null. segmentTag and
     * relatedNameSegmentTag are ignored, so a segment that has a tag but is otherwise blank counts
     * as empty.
     */
    public boolean isEmpty() {
        if ( countryCode == null
                && areaCode == null
                && contactNumber == null
                && extensionCallNum == null
                && format == null
                && this.segmentType == null)
            return true;
        return false;
    }

}
