/*
 * Holds one contact-number segment, with fields mapped to CSV columns and to TransUnion field ids
 * and lengths. SEGMENT_TAGS lists the tags P01 to P06, MAX_NUM_OF_SEGMENT is their count, and a
 * segment whose tag was never set keeps the marker EMPTY. The ascending comparator orders segments
 * by tag, and isEmpty tells whether any phone data was filled.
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

/**
 * TUDF Contact Number SEGMENT MODEL
 */
@Data
@Record
@NamedCSVRecord
public class TUDFContactNumber {
    /**
     * Uses plain string order, so "EMPTY" sorts before "P01" because E comes before P. A null tag
     * on either side throws.
     */
    public static final Comparator<? super TUDFContactNumber> ASC_COMPARE_BY_SEGMENT_TAG = (a, b) -> a.getSegmentTag().compareTo(b.getSegmentTag());
    public static final String EMPTY = "EMPTY";
    public static final ArrayList<String> SEGMENT_TAGS = new ArrayList<>(Arrays.asList("P01", "P02", "P03", "P04", "P05", "P06"));
    /**
     * Six, taken from the list size when the class initialises.
     */
    public static int MAX_NUM_OF_SEGMENT = SEGMENT_TAGS.size();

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
    
    @NamedCsvField(csvFieldName = "format")
    @TransUnionField(id = "05", fixLength = 1)
    private String format;
    
    @NamedCsvField(csvFieldName = "segmentType")
    @TransUnionField(id = "99", fixLength = 1)
    private String segmentType;
    
    /**
     * Read from CSV but has no TransUnion field id, and isEmpty does not check it.
     */
    @NamedCsvField(csvFieldName = "relatedNameSegmentTag")
    private String relatedNameSegmentTag;

    /**
     * Checks only the six phone fields and ignores segmentTag and relatedNameSegmentTag, so a row
     * that carries only tags still counts as empty.
     */
    public boolean isEmpty() {
        if (countryCode == null && areaCode == null && contactNumber == null && extensionCallNum == null &&
        format == null && segmentType == null) return true;
        return false;
    }
}
