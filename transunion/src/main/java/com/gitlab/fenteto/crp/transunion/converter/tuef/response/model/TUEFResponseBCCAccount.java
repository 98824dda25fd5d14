/*
 * Holds the BCC account segment of a TUEF response as a Lombok data bean. It has a segment tag and
 * seven string values, each limited to ten characters and given its own TransUnion id and CSV
 * column name. isEmpty tells whether any of the seven values was set.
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
@NamedCSVRecord
@Record
public class TUEFResponseBCCAccount {

    /**
     * Unlike the alias segment, this tag has no default and stays null until it is set. Its fixed
     * length is six characters.
     */
    @TransUnionField(id = "BA", fixLength = 6)
    private String segmentTag;
    @NamedCsvField(csvFieldName = "allIndustry")
    @TransUnionField(id = "01", maxLength = 10)
    private String allIndustry;
    @NamedCsvField(csvFieldName = "securedHPOrLeasingAccount")
    @TransUnionField(id = "02", maxLength = 10)
    private String securedHPOrLeasingAccount;
    @NamedCsvField(csvFieldName = "installmentAccount")
    @TransUnionField(id = "03", maxLength = 10)
    private String installmentAccount;
    @NamedCsvField(csvFieldName = "cardsAccount")
    @TransUnionField(id = "04", maxLength = 10)
    private String cardsAccount;
    @NamedCsvField(csvFieldName = "revolvingAccount")
    @TransUnionField(id = "05", maxLength = 10)
    private String revolvingAccount;
    @NamedCsvField(csvFieldName = "securedNonHPAccount")
    @TransUnionField(id = "06", maxLength = 10)
    private String securedNonHPAccount;
    @NamedCsvField(csvFieldName = "otherAccount")
    @TransUnionField(id = "07", maxLength = 10)
    private String otherAccount;

    /**
     * Returns true only when all seven value fields are null. segmentTag is ignored, so an object
     * with only its tag set still counts as empty, and an empty string counts as present.
     */
    @JsonIgnore
    public boolean isEmpty() {
        return Objects.isNull(allIndustry) &&
                Objects.isNull(securedHPOrLeasingAccount) &&
                Objects.isNull(installmentAccount) &&
                Objects.isNull(cardsAccount) &&
                Objects.isNull(revolvingAccount) &&
                Objects.isNull(securedNonHPAccount) &&
                Objects.isNull(otherAccount);
    }

}
