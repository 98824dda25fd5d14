/*
 * Holds one alias-name segment as a Lombok data bean, with each field mapped to a named CSV column
 * and tagged with a TransUnion field id and a fixed or maximum length. The segment tag starts as
 * A01 and has no CSV mapping, so it keeps that value unless set in code. isEmpty tells a blank
 * alias row from a filled one by checking the data fields for null.
 */
package com.gitlab.fenteto.crp.transunion.converter.tudf.model;

import com.ancientprogramming.fixedformat4j.annotation.Record;
import com.gitlab.fenteto.crp.transunion.converter.formatter.annotation.TransUnionField;
import com.gitlab.fenteto.crp.transunion.csv.annotation.NamedCSVRecord;
import com.gitlab.fenteto.crp.transunion.csv.annotation.NamedCsvField;

import lombok.Data;

/**
 * TUDF ALIAS NAME SEGMENT MODEL
 */
@Data
@NamedCSVRecord
@Record
public class TUDFAliasName {

    /**
     * isEmpty leaves this out because it always starts with a value, and its fixed length of three
     * fits the tag A01.
     */
    @TransUnionField(id = "AL", fixLength = 3)
    private String segmentTag = "A01";

    @NamedCsvField(csvFieldName = "companyName")
    @TransUnionField(id = "03", maxLength = 78)
    private String companyName;

    @NamedCsvField(csvFieldName = "surname1Individual")
    @TransUnionField(id = "05", maxLength = 26)
    private String surname1Individual;

    @NamedCsvField(csvFieldName = "surname2Individual")
    @TransUnionField(id = "06", maxLength = 26)
    private String surname2Individual;

    @NamedCsvField(csvFieldName = "surname3Individual")
    @TransUnionField(id = "07", maxLength = 26)
    private String surname3Individual;

    @NamedCsvField(csvFieldName = "firstNameIndividual")
    @TransUnionField(id = "08", maxLength = 26)
    private String firstNameIndividual;

    @NamedCsvField(csvFieldName = "otherNameIndividual")
    @TransUnionField(id = "09", maxLength = 26)
    private String otherNameIndividual;

    @NamedCsvField(csvFieldName = "suffixIndividual")
    @TransUnionField(id = "10", maxLength = 3)
    private String suffixIndividual;
    
    @NamedCsvField(csvFieldName = "segmentType")
    @TransUnionField(id = "99", fixLength = 1)
    private String segmentType;
    
    /**
     * True only when all eight data fields are null, so an empty string in any one of them makes
     * this false.
     */
    public boolean isEmpty() {
        return companyName == null && surname1Individual == null && surname2Individual == null && surname3Individual == null && firstNameIndividual == null && otherNameIndividual == null
                && suffixIndividual == null && segmentType == null;
    }
}
