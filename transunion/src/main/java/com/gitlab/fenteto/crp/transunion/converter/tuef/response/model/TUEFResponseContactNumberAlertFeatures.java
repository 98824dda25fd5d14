/*
 * Holds one contact-number alert segment of a response as a plain data object. Each field is
 * tagged with a segment field id and a length limit, and with a named CSV column. Lombok generates
 * accessors, equality and toString, and isEmpty tells whether any data field was filled.
 */
package com.gitlab.fenteto.crp.transunion.converter.tuef.response.model;

import com.ancientprogramming.fixedformat4j.annotation.Record;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.gitlab.fenteto.crp.transunion.converter.formatter.annotation.TransUnionField;
import com.gitlab.fenteto.crp.transunion.csv.annotation.NamedCSVRecord;
import com.gitlab.fenteto.crp.transunion.csv.annotation.NamedCsvField;

import lombok.Data;

@Record
@Data
@NamedCSVRecord
public class TUEFResponseContactNumberAlertFeatures {

    /**
     * The segment tag is the only field with a fixed length, and isEmpty ignores it, so a record
     * holding just the tag still counts as empty.
     */
    @TransUnionField(id = "PF", fixLength = 3)
    @NamedCsvField(csvFieldName = "segmentTag")
    private String segmentTag;
    @NamedCsvField(csvFieldName = "countryCode")
    @TransUnionField(id = "01", maxLength = 6)
    private String countryCode;

    @NamedCsvField(csvFieldName = "areaCode")
    @TransUnionField(id = "02", maxLength = 6)
    private String areaCode;

    @NamedCsvField(csvFieldName = "contactNumber")
    @TransUnionField(id = "03", maxLength = 30)
    private String contactNumber;

    @NamedCsvField(csvFieldName = "extensionCallNum")
    @TransUnionField(id = "04", maxLength = 6)
    private String extensionCallNum;

    @NamedCsvField(csvFieldName = "format")
    @TransUnionField(id = "05", fixLength = 1)
    private String format;

    @NamedCsvField(csvFieldName = "frequency")
    @TransUnionField(id = "06", maxLength = 5)
    private String frequency;

    /**
     * These counts are boxed Integers, so an absent value stays null, which isEmpty depends on.
     */
    @NamedCsvField(csvFieldName = "numOfContactNumbers")
    @TransUnionField(id = "07", maxLength = 3)
    private Integer numOfContactNumbers;

    @NamedCsvField(csvFieldName = "numOfContactDays")
    @TransUnionField(id = "08", maxLength = 3)
    private Integer numOfContactDays;

    @NamedCsvField(csvFieldName = "multipleContributor")
    @TransUnionField(id = "09", maxLength = 1)
    private String multipleContributor;

    /**
     * Without JsonIgnore, Jackson would serialize this method as an "empty" boolean property.
     */
    @JsonIgnore
  public boolean isEmpty() {

        // A field counts as present whenever it is non-null, so an empty string such as an
        // areaCode of "" makes this return false.
        return countryCode == null && areaCode == null && contactNumber == null
                && extensionCallNum == null && format == null && frequency == null
                && numOfContactNumbers == null && numOfContactDays == null
                && multipleContributor == null;
    }

}
