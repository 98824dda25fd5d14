/*
 * Holds one alias-name segment of a TUEF response as a Lombok data bean. Each field carries a
 * TransUnion field id, a length limit and a CSV column name. isEmpty reports whether any name
 * value was filled in, so callers can tell a blank segment from a populated one.
 */
package com.gitlab.fenteto.crp.transunion.converter.tuef.response.model;

import java.util.Objects;

import com.ancientprogramming.fixedformat4j.annotation.Record;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.gitlab.fenteto.crp.transunion.converter.formatter.annotation.TransUnionField;
import com.gitlab.fenteto.crp.transunion.csv.annotation.NamedCSVRecord;
import com.gitlab.fenteto.crp.transunion.csv.annotation.NamedCsvField;

import lombok.Data;

@Data
@Record
@NamedCSVRecord
public class TUEFResponseAliasName {
    /**
     * The tag starts as "A01", which is exactly three characters to match fixLength. It has no
     * NamedCsvField annotation, and isEmpty does not look at it.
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

    /**
     * Only null counts as absent, so a field set to "" makes this return false. segmentTag is left
     * out because its default value would otherwise make every instance non-empty. JsonIgnore
     * stops Jackson from writing an "empty" property based on this getter-style method.
     */
    @JsonIgnore
    public boolean isEmpty() {
        return Objects.isNull(companyName) &&
                Objects.isNull(surname1Individual) &&
                Objects.isNull(surname2Individual) &&
                Objects.isNull(surname3Individual) &&
                Objects.isNull(firstNameIndividual) &&
                Objects.isNull(otherNameIndividual) &&
                Objects.isNull(suffixIndividual);
    }

}
