/*
 * Models one alias-name segment that is read from named CSV columns and written as a TransUnion
 * record, with each field's output id and length set by its annotation. Company and individual
 * name fields sit side by side on one object. isEmpty reports whether none of them, and not the
 * inherited segment type either, has been set. Lombok supplies the accessors, and its equality and
 * toString include the parent's fields.
 */
package com.gitlab.fenteto.crp.transunion.converter.tudf.model;

import com.ancientprogramming.fixedformat4j.annotation.Record;
import com.gitlab.fenteto.crp.transunion.converter.formatter.annotation.TransUnionField;
import com.gitlab.fenteto.crp.transunion.csv.annotation.NamedCSVRecord;
import com.gitlab.fenteto.crp.transunion.csv.annotation.NamedCsvField;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@NamedCSVRecord
@Record
@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class TUDFAliasName extends TUDFAmendmentSegment {

    /**
     * Defaults to "A01" rather than a placeholder, so every alias segment starts with a real tag.
     */
    @TransUnionField(id = "AL", fixLength = 3)
    @NamedCsvField(csvFieldName = "segmentTag")
    private String segmentTag = "A01";

    // For Corporate Entity
    @NamedCsvField(csvFieldName = "companyName")
    @TransUnionField(id = "03", maxLength = 78)
    private String companyName;

    // For Non-Corporate Entity
    @NamedCsvField(csvFieldName = "surname1Individual")
    @TransUnionField(id = "05", maxLength = 26)
    private String surname1Individual;

    // For Non-Corporate Entity
    @NamedCsvField(csvFieldName = "surname2Individual")
    @TransUnionField(id = "06", maxLength = 26)
    private String surname2Individual;

    // For Non-Corporate Entity
    @NamedCsvField(csvFieldName = "surname3Individual")
    @TransUnionField(id = "07", maxLength = 26)
    private String surname3Individual;

    // For Non-Corporate Entity
    @NamedCsvField(csvFieldName = "firstNameIndividual")
    @TransUnionField(id = "08", maxLength = 26)
    private String firstNameIndividual;

    // For Non-Corporate Entity
    @NamedCsvField(csvFieldName = "otherNameIndividual")
    @TransUnionField(id = "09", maxLength = 26)
    private String otherNameIndividual;

    // For Non-Corporate Entity
    @NamedCsvField(csvFieldName = "suffixIndividual")
    @TransUnionField(id = "10", maxLength = 3)
    private String suffixIndividual;

    /**
     * Only null counts as unset, so an empty string in any name field makes the segment non-empty.
     * The tag is not checked, so its default never affects the result.
     */
    public boolean isEmpty() {
        return companyName == null
                && surname1Individual == null
                && surname2Individual == null
                && surname3Individual == null
                && firstNameIndividual == null
                && otherNameIndividual == null
                && suffixIndividual == null
                && this.segmentType == null;
    }
}
