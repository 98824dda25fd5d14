/*
 * Holds one fixed six-character field defaulting to "ES02**", and the class is marked @HeaderOrEs.
 */
package com.gitlab.fenteto.crp.transunion.converter.tudf.model;

import com.gitlab.fenteto.crp.transunion.converter.formatter.annotation.HeaderOrEs;
import com.gitlab.fenteto.crp.transunion.converter.formatter.annotation.TransUnionField;

import lombok.Data;

@HeaderOrEs
@Data
public class TUDFEndOfSubject {

    @TransUnionField(fixLength = 6)
    private String endOfSubject = "ES02**";
}
