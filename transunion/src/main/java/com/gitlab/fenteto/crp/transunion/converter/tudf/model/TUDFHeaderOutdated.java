/*
 * Holds one header segment: each field has a fixed output width, and most also have a CSV column
 * name. Lombok's @Data adds accessors, equals, hashCode and toString. The widths add up to 85
 * characters.
 */
package com.gitlab.fenteto.crp.transunion.converter.tudf.model;

import com.gitlab.fenteto.crp.transunion.converter.formatter.annotation.HeaderOrEs;
import com.gitlab.fenteto.crp.transunion.converter.formatter.annotation.TransUnionField;
import com.gitlab.fenteto.crp.transunion.csv.annotation.NamedCSVRecord;
import com.gitlab.fenteto.crp.transunion.csv.annotation.NamedCsvField;
import lombok.Data;

import java.util.Date;

@Data
@HeaderOrEs
@NamedCSVRecord
public class TUDFHeaderOutdated {
  /**
   * Starts with the constant tag and has no CSV column, unlike the fields below it.
   */
  @TransUnionField(fixLength = 4)
  private String segmentTag = "TUDF";
  @NamedCsvField(csvFieldName = "version")
  @TransUnionField(fixLength = 2)
  private String version = "10";
  @NamedCsvField(csvFieldName = "userReferenceNumber")
  @TransUnionField(fixLength = 25)
  private String userReferenceNumber;
  @NamedCsvField(csvFieldName = "subscriberOrProcessorName")
  @TransUnionField(fixLength = 26)
  private String subscriberOrProcessorName;
  @NamedCsvField(csvFieldName = "subscriberCode")
  @TransUnionField(fixLength = 10)
  private String subscriberCode;
  @NamedCsvField(csvFieldName = "reportedDate")
  @TransUnionField(fixLength = 8)
  private Date reportedDate;
  /**
   * Defaults to ten zeros, which fills its fixed width of ten, and has no CSV column.
   */
  @TransUnionField(fixLength = 10)
  private String futureUse = "0000000000";
}
