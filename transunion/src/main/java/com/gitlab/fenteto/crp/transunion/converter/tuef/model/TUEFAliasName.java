/*
 * Models an alias-name segment holding a company name and an individual's name parts: three
 * surnames, a first name, another name and a suffix, each with its own maximum length. The tag
 * defaults to A01 and has no CSV column. The other seven fields each map to a named CSV column and
 * a tagged field id, and isEmpty reports whether any of those seven is set.
 */
package com.gitlab.fenteto.crp.transunion.converter.tuef.model;

import com.ancientprogramming.fixedformat4j.annotation.Record;
import com.gitlab.fenteto.crp.transunion.converter.formatter.annotation.TransUnionField;
import com.gitlab.fenteto.crp.transunion.csv.annotation.NamedCSVRecord;
import com.gitlab.fenteto.crp.transunion.csv.annotation.NamedCsvField;
import lombok.Data;

/**
 * Alias Name
 */
@Data
@Record
@NamedCSVRecord
public class TUEFAliasName {

    /**
     * The tag is set to A01 on construction, so even a freshly created alias already has one.
     */
    @TransUnionField(
            id = "AL",
            fixLength = 3
    )
    private String segmentTag = "A01";

    /**
     * The company name allows up to 78 characters, three times the 26 allowed for each individual
     * name part.
     */
    @NamedCsvField(csvFieldName = "companyName")
    @TransUnionField(
            id = "03",
            maxLength = 78
    )
    private String companyName;

    @NamedCsvField(csvFieldName = "surname1Individual")
    @TransUnionField(
            id = "05",
            maxLength = 26
    )
    private String surname1Individual;

    @NamedCsvField(csvFieldName = "surname2Individual")
    @TransUnionField(
            id = "06",
            maxLength = 26
    )
    private String surname2Individual;

    @NamedCsvField(csvFieldName = "surname3Individual")
    @TransUnionField(
            id = "07",
            maxLength = 26
    )
    private String surname3Individual;

    @NamedCsvField(csvFieldName = "firstNameIndividual")
    @TransUnionField(
            id = "08",
            maxLength = 26
    )
    private String firstNameIndividual;

    @NamedCsvField(csvFieldName = "otherNameIndividual")
    @TransUnionField(
            id = "09",
            maxLength = 26
    )
    private String otherNameIndividual;

    @NamedCsvField(csvFieldName = "suffixIndividual")
    @TransUnionField(
            id = "10",
            maxLength = 3
    )
    private String suffixIndividual;

    /**
     * The defaulted tag is left out, so a newly constructed TUEFAliasName reports empty. Setting
     * only suffixIndividual, for example, is enough to make it non-empty.
     */
    public boolean isEmpty() {
        if (companyName == null
                && surname1Individual == null
                && surname2Individual == null
                && surname3Individual == null
                && firstNameIndividual == null
                && otherNameIndividual == null
                && suffixIndividual == null) {
            return true;
        }

        return false;
    }

}
