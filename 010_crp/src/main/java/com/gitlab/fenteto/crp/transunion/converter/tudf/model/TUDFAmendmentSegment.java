/*
 * Base class for the alias and contact segments: it holds a one-character segmentType that both
 * subclasses' isEmpty checks include.
 */
package com.gitlab.fenteto.crp.transunion.converter.tudf.model;

import com.gitlab.fenteto.crp.transunion.converter.formatter.annotation.TransUnionField;
import com.gitlab.fenteto.crp.transunion.csv.annotation.NamedCsvField;

import lombok.Data;

@Data
public class TUDFAmendmentSegment {

    @TransUnionField(id = "99", fixLength = 1)
    @NamedCsvField(csvFieldName = "segmentType")
    protected String segmentType;
}
