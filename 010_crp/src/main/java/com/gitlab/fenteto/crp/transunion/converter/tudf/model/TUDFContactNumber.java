/*
 * Models one phone-contact segment with country code, area code, number, extension and format
 * fields, plus a segment tag and a related-name tag. The static members give the allowed tags
 * "P01" to "P06", their count, and a comparator that orders segments by tag. isEmpty reports
 * whether any phone data or segmentType was set.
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

@Record
@NamedCSVRecord
@Data
public class TUDFContactNumber extends TUDFAmendmentSegment {

    /**
     * Compares tags as strings, so "P02" sorts before "P10"-style tags only while they share a
     * width; "EMPTY" sorts before "P01" because 'E' < 'P'. A null tag on the first argument throws
     * NullPointerException.
     */
    public static final Comparator<? super TUDFContactNumber> ASC_COMPARE_BY_SEGMENT_TAG = (Comparator<TUDFContactNumber>)
            (first, second) -> first.getSegmentTag().compareTo(second.getSegmentTag());

    /**
     * Default tag value for a contact segment that has not been given one of the P tags.
     */
    public static final String                       EMPTY                   = "EMPTY";

    public static final ArrayList<String>            SEGMENT_TAGS            = new ArrayList<>(Arrays.asList("P01", "P02", "P03", "P04", "P05", "P06"));

    /**
     * Computed once at class initialisation as 6, the size of SEGMENT_TAGS at that moment.
     */
    public static       int                          MAX_NUM_OF_SEGMENT      = SEGMENT_TAGS.size();

    @NamedCsvField(csvFieldName = "segmentTag")
    @TransUnionField(id = "PH", fixLength = 3)
    private             String                       segmentTag              = EMPTY;

    @NamedCsvField(csvFieldName = "countryCode")
    @TransUnionField(id = "01", maxLength = 6)
    private             String                       countryCode;

    @NamedCsvField(csvFieldName = "areaCode")
    @TransUnionField(id = "02", maxLength = 6)
    private             String                       areaCode;

    @NamedCsvField(csvFieldName = "contactNumber")
    @TransUnionField(id = "03", maxLength = 30)
    private             String                       contactNumber;

    @NamedCsvField(csvFieldName = "extensionCallNum")
    @TransUnionField(id = "04", maxLength = 6)
    private             String                       extensionCallNum;

    @NamedCsvField(csvFieldName = "format")
    @TransUnionField(id = "05", fixLength = 1)
    private             String                       format;

    @NamedCsvField(csvFieldName = "relatedNameSegmentTag")
    private             String                       relatedNameSegmentTag;

    /**
     * True only when all five phone fields and segmentType are null. The default "EMPTY" tag and
     * relatedNameSegmentTag do not affect the result.
     */
    public boolean  isEmpty(){

        return (   countryCode == null
                && areaCode == null
                && contactNumber == null
                && extensionCallNum == null
                && format == null
                && segmentType == null
        );
    }
}
