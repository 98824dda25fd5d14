/*
 * Describes one contact number segment of a data subject, mapped to TransUnion fields and to named
 * CSV columns through the field annotations. A subject has up to six, tagged P01 to P06.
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
 * The Contact Number Segment is information from data subject.
 * There would be maximum of 6 sets of  contact number
 */
@Data
@Record
@NamedCSVRecord
public class TUEFContactNumber {
    public static final ArrayList<String> SEGMENT_TAGS = new ArrayList<>(Arrays.asList("P01", "P02", "P03", "P04", "P05", "P06"));
    /**
     * Not final, and computed once from the tag list when the class loads (6 here); later changes
     * to SEGMENT_TAGS do not update it.
     */
    public static int MAX_NUM_OF_SEGMENT = SEGMENT_TAGS.size();

    @TransUnionField(id = "PH", fixLength = 3)
    @NamedCsvField(csvFieldName = "segmentTag")
    private String segmentTag;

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

    /**
     * Only the five data fields are checked, not segmentTag, so a segment holding just a tag
     * counts as empty and exportTUEF skips it. Empty strings count as present.
     */
    public boolean isEmpty(){
        if(countryCode == null && areaCode == null && contactNumber == null && extensionCallNum == null && format == null){
            return true;
        }
        return false;
    }
}
