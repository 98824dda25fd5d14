/*
 * Holds one public-record name segment of a TUEF response, with one String field per tagged
 * element, each annotated with its TransUnion field id and length limit and, except the segment
 * tag, a CSV column name. Lombok's @Data supplies the accessors, and isEmpty reports whether any
 * name data was set.
 */
package com.gitlab.fenteto.crp.transunion.converter.tuef.response.model;

import com.ancientprogramming.fixedformat4j.annotation.Record;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.gitlab.fenteto.crp.transunion.converter.formatter.annotation.TransUnionField;
import com.gitlab.fenteto.crp.transunion.csv.annotation.NamedCSVRecord;
import com.gitlab.fenteto.crp.transunion.csv.annotation.NamedCsvField;

import lombok.Data;

@Data
@Record
@NamedCSVRecord
public class TUEFResponsePublicRecordName {
    /**
     * The segment tag is the only field without a NamedCsvField, and isEmpty does not check it, so
     * a segment that holds just its tag still counts as empty.
     */
    @TransUnionField(id = "PN", fixLength = 3)
    private String segmentTag;

    @NamedCsvField(csvFieldName = "associationCode")
    @TransUnionField(id = "01", fixLength = 4)
    private String associationCode;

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

    /**
     * JsonIgnore stops Jackson from exposing this boolean getter as an "empty" property. Only null
     * counts as missing here, so an empty string in any checked field makes the result false.
     */
    @JsonIgnore
    public boolean isEmpty() {
        return associationCode == null
                && companyName == null
                && surname1Individual == null
                && surname2Individual == null
                && surname3Individual == null
                && firstNameIndividual == null
                && otherNameIndividual == null
                && suffixIndividual == null;
    }
}
