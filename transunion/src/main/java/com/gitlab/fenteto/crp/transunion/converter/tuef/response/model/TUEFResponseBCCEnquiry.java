/*
 * Holds the "BE" segment of a TUEF response as a tag plus eight string value fields, each keyed by
 * a two-digit id and annotated for fixedformat4j, the TransUnionField formatter and the named-CSV
 * mapping. Lombok @Data supplies the getters, setters, equals, hashCode and toString, and isEmpty
 * reports whether any value field was filled.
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
public class TUEFResponseBCCEnquiry {

    /**
     * The tag has a fixed length of 6 rather than a maximum and has no CSV name. isEmpty skips it,
     * so a segment holding only its tag still counts as empty.
     */
    @TransUnionField(id = "BE", fixLength = 6)
    private String segmentTag;

    /**
     * Value fields use ids 01 to 08, each at most 10 characters, and each CSV column name matches
     * its field name.
     */
    @TransUnionField(id = "01", maxLength = 10)
    @NamedCsvField(csvFieldName = "allIndustry")
    private String allIndustry;

    @TransUnionField(id = "02", maxLength = 10)
    @NamedCsvField(csvFieldName = "securedHPOrLeasingAccount")
    private String securedHPOrLeasingAccount;

    @TransUnionField(id = "03", maxLength = 10)
    @NamedCsvField(csvFieldName = "installmentAccount")
    private String installmentAccount;

    @TransUnionField(id = "04", maxLength = 10)
    @NamedCsvField(csvFieldName = "cardsAccount")
    private String cardsAccount;

    @TransUnionField(id = "05", maxLength = 10)
    @NamedCsvField(csvFieldName = "revolvingAccount")
    private String revolvingAccount;

    @TransUnionField(id = "06", maxLength = 10)
    @NamedCsvField(csvFieldName = "securedNonHPAccount")
    private String securedNonHPAccount;

    @TransUnionField(id = "07", maxLength = 10)
    @NamedCsvField(csvFieldName = "otherAccount")
    private String otherAccount;

    @TransUnionField(id = "08", maxLength = 10)
    @NamedCsvField(csvFieldName = "mortgageAccount")
    private String mortgageAccount;

    @JsonIgnore
    public boolean isEmpty() {
        // True only when all eight value fields are null; an empty string counts as present, so ""
        // in any one field makes the segment non-empty.
        return this.allIndustry == null &&
               this.securedHPOrLeasingAccount == null &&
               this.installmentAccount == null &&
               this.cardsAccount == null &&
               this.revolvingAccount == null &&
               this.securedNonHPAccount == null &&
               this.otherAccount == null &&
               this.mortgageAccount == null;
    }
}
