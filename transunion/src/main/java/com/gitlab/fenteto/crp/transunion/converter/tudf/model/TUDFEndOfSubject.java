/*
 * Holds the fixed six-character end-of-subject marker.
 */
package com.gitlab.fenteto.crp.transunion.converter.tudf.model;

import com.gitlab.fenteto.crp.transunion.converter.formatter.annotation.HeaderOrEs;
import com.gitlab.fenteto.crp.transunion.converter.formatter.annotation.TransUnionField;

import lombok.Data;

@HeaderOrEs
@Data
public class TUDFEndOfSubject {

    /**
     * The default value fills all six characters of the fixed length.
     */
    @TransUnionField(fixLength = 6)
    private String endOfSubject = "ES02**";

}
