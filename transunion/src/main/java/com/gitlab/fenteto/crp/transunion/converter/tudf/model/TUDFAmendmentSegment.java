/*
 * Carries one amendment-segment value, read from a named CSV column and written as a one-character
 * TransUnion field.
 */
package com.gitlab.fenteto.crp.transunion.converter.tudf.model;

import com.gitlab.fenteto.crp.transunion.converter.formatter.annotation.TransUnionField;
import com.gitlab.fenteto.crp.transunion.csv.annotation.NamedCsvField;
import lombok.Data;

/**
 * Lombok generates the accessors, equals, hashCode and toString for the field.
 */
@Data
public class TUDFAmendmentSegment {

    @NamedCsvField(csvFieldName = "segmentType")
    @TransUnionField(id = "99", fixLength = 1)
    protected String segmentType;

}
