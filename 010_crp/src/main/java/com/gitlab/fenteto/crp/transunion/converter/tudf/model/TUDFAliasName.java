/*
 * Models one alias-name segment as plain string fields, each with a @TransUnionField id and length
 * limit and a matching CSV column name. It extends TUDFAmendmentSegment, which supplies
 * segmentType. Lombok @Data generates the getters, setters, equals, hashCode and toString. isEmpty
 * checks the name fields and segmentType together.
 */
package com.gitlab.fenteto.crp.transunion.converter.tudf.model;

import com.ancientprogramming.fixedformat4j.annotation.Record;
import com.gitlab.fenteto.crp.transunion.converter.formatter.annotation.TransUnionField;
import com.gitlab.fenteto.crp.transunion.csv.annotation.NamedCSVRecord;
import com.gitlab.fenteto.crp.transunion.csv.annotation.NamedCsvField;

import lombok.Data;

@NamedCSVRecord
@Record
@Data
public class TUDFAliasName extends TUDFAmendmentSegment {

    /**
     * Defaults to "A01", which exactly fills the fixed length of 3. isEmpty never reads it, so a
     * fresh instance still counts as empty.
     */
    @TransUnionField(id = "AL", fixLength = 3)
    @NamedCsvField(csvFieldName = "segmentTag")
    private String        segmentTag = "A01";

    @NamedCsvField(csvFieldName = "companyName")
    @TransUnionField(id = "03", maxLength = 78)
    private String     companyName;

    @NamedCsvField(csvFieldName = "surname1Individual")
    @TransUnionField(id = "05", maxLength = 26)
    private String     surname1Individual;

    @NamedCsvField(csvFieldName = "surname2Individual")
    @TransUnionField(id = "06", maxLength = 26)
    private String     surname2Individual;

    @NamedCsvField(csvFieldName = "surname3Individual")
    @TransUnionField(id = "07", maxLength = 26)
    private String     surname3Individual;

    @NamedCsvField(csvFieldName = "firstNameIndividual")
    @TransUnionField(id = "08", maxLength = 26)
    private String     firstNameIndividual;

    @NamedCsvField(csvFieldName = "otherNameIndividual")
    @TransUnionField(id = "09", maxLength = 26)
    private String     otherNameIndividual;

    /**
     * The suffix has a limit of 3, while each personal name part above allows up to 26.
     */
    @NamedCsvField(csvFieldName = "suffixIndividual")
    @TransUnionField(id = "10", maxLength = 3)
    private String     suffixIndividual;

    /**
     * Returns true only when every name field and the inherited segmentType are null. segmentTag
     * is skipped because it always holds a default. Only null is tested, so an empty string ""
     * makes the segment non-empty.
     */
    public boolean isEmpty() {
        return companyName == null
        && surname1Individual == null
        && surname2Individual == null
        && surname3Individual == null
        && firstNameIndividual == null
        && otherNameIndividual == null
        && suffixIndividual == null
        && segmentType == null;
    }
}
