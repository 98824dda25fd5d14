/*
 * Holds a petition response segment made of a tag, petition identifiers and codes, three dates and
 * seven remark lines. Each data field carries a TransUnionField id, numbered 01 to 15 in order,
 * plus a fixed or maximum length and a CSV column name. Lombok's @Data generates the accessors,
 * equals, hashCode and toString. isEmpty separates a segment that carries no data from a populated
 * one.
 */
package com.gitlab.fenteto.crp.transunion.converter.tuef.response.model;

import com.ancientprogramming.fixedformat4j.annotation.Record;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.gitlab.fenteto.crp.transunion.converter.formatter.annotation.TransUnionField;
import com.gitlab.fenteto.crp.transunion.csv.annotation.NamedCSVRecord;
import com.gitlab.fenteto.crp.transunion.csv.annotation.NamedCsvField;

import java.util.Date;

import lombok.Data;

@Record
@NamedCSVRecord
@Data
public class TUEFResponsePetition {

    /**
     * Unlike the tag in the other segments here, this tag is also exported as a CSV column. Its id
     * PT is a letter code, while the data fields use numeric ids.
     */
    @NamedCsvField(csvFieldName = "segmentTag")
    @TransUnionField(id = "PT", fixLength = 4)
    private String segmentTag;
    @NamedCsvField(csvFieldName = "petitionNumber")
    @TransUnionField(id = "01", fixLength = 8)
    private String petitionNumber;
    @NamedCsvField(csvFieldName = "courtType")
    @TransUnionField(id = "02", fixLength = 2)
    private String courtType;
    @NamedCsvField(csvFieldName = "petitionType")
    @TransUnionField(id = "03", maxLength = 3)
    private String petitionType;
    /**
     * The three dates are held as java.util.Date under a fixed length of 8, so their text form
     * needs a conversion that this class does not perform.
     */
    @NamedCsvField(csvFieldName = "filingDate")
    @TransUnionField(id = "04", fixLength = 8)
    private Date filingDate;
    @NamedCsvField(csvFieldName = "filingCode")
    @TransUnionField(id = "05", maxLength = 3)
    private String filingCode;
    @NamedCsvField(csvFieldName = "dismissalDate")
    @TransUnionField(id = "06", fixLength = 8)
    private Date dismissalDate;
    @NamedCsvField(csvFieldName = "rescissionDate")
    @TransUnionField(id = "07", fixLength = 8)
    private Date rescissionDate;
    @NamedCsvField(csvFieldName = "associationCode")
    @TransUnionField(id = "08", fixLength = 4)
    private String associationCode;
    /**
     * Seven remark fields, ids 09 to 15, each allow up to 78 characters and are kept as separate
     * properties rather than a list.
     */
    @NamedCsvField(csvFieldName = "remarks1")
    @TransUnionField(id = "09", maxLength = 78)
    private String remarks1;
    @NamedCsvField(csvFieldName = "remarks2")
    @TransUnionField(id = "10", maxLength = 78)
    private String remarks2;

    @NamedCsvField(csvFieldName = "remarks3")
    @TransUnionField(id = "11", maxLength = 78)
    private String remarks3;

    @NamedCsvField(csvFieldName = "remarks4")
    @TransUnionField(id = "12", maxLength = 78)
    private String remarks4;

    @NamedCsvField(csvFieldName = "remarks5")
    @TransUnionField(id = "13", maxLength = 78)
    private String remarks5;

    @NamedCsvField(csvFieldName = "remarks6")
    @TransUnionField(id = "14", maxLength = 78)
    private String remarks6;

    @NamedCsvField(csvFieldName = "remarks7")
    @TransUnionField(id = "15", maxLength = 78)
    private String remarks7;

    @JsonIgnore
    public boolean isEmpty() {
        // True only when every data field is null. segmentTag is left out, so a segment that has
        // only its tag still counts as empty.
        return petitionNumber == null &&
                courtType == null &&
                petitionType == null &&
                filingDate == null &&
                filingCode == null &&
                dismissalDate == null &&
                rescissionDate == null &&
                associationCode == null &&
                remarks1 == null &&
                remarks2 == null &&
                remarks3 == null &&
                remarks4 == null &&
                remarks5 == null &&
                remarks6 == null &&
                remarks7 == null;
    }

}
