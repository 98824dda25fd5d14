/*
 * Holds the fixed six-character end-of-subject marker that TUEFFile.exportTUEF appends last to
 * every record.
 */
package com.gitlab.fenteto.crp.transunion.converter.tuef.model;

import com.ancientprogramming.fixedformat4j.annotation.Record;
import com.gitlab.fenteto.crp.transunion.converter.formatter.annotation.HeaderOrEs;
import com.gitlab.fenteto.crp.transunion.converter.formatter.annotation.TransUnionField;
import lombok.Data;

/**
 * End of Subject
 */
@HeaderOrEs
@Data
@Record
public class TUEFEndOfSubject {
    @TransUnionField(fixLength = 6)
    private String endOfSubject= "ES02**";
}
