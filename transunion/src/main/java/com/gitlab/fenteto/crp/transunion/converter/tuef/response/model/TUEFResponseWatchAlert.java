/*
 * Holds the watch alert segment of a TUEF response as a Lombok @Data bean. It has a WA segment tag
 * of fixed length 4, plus a requested date, a subscriber short name and a business category,
 * mapped to TransUnionField ids 01 to 03 and to CSV columns named after their fields.
 */
package com.gitlab.fenteto.crp.transunion.converter.tuef.response.model;

import com.ancientprogramming.fixedformat4j.annotation.Record;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.gitlab.fenteto.crp.transunion.converter.formatter.annotation.TransUnionField;
import com.gitlab.fenteto.crp.transunion.csv.annotation.NamedCSVRecord;
import com.gitlab.fenteto.crp.transunion.csv.annotation.NamedCsvField;

import java.util.Date;

import lombok.Data;

/**
 * Watch alert segment of a TUEF response.
 */
@Record
@NamedCSVRecord
@Data
public class TUEFResponseWatchAlert {

    /**
     * Segment identifier
     */
    @NamedCsvField(csvFieldName = "segmentTag")
    @TransUnionField(id = "WA", fixLength = 4)
    private String segmentTag;

    /**
     * Requested date
     */
    @NamedCsvField(csvFieldName = "requestedDate")
    @TransUnionField(id = "01", fixLength = 8)
    private Date requestedDate;

    /**
     * Subscriber short name
     */
    @NamedCsvField(csvFieldName = "subscriberShortName")
    @TransUnionField(id = "02", maxLength = 16)
    private String subscriberShortName;

    /**
     * Business category
     */
    @NamedCsvField(csvFieldName = "businessCategory")
    @TransUnionField(id = "03", fixLength = 2)
    private String businessCategory;

    @JsonIgnore
    public boolean isEmpty() {
        // Unlike the warning segment's check, this one also counts the segment tag, so an alert
        // with only its tag set is not empty.
        if (segmentTag == null && requestedDate == null && subscriberShortName == null && businessCategory == null) {
            return true;
        } else {
            return false;
        }
    }

}
