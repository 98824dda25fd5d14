/*
 * Holds the TUEF response header: six fixed-length fields with no TransUnionField ids, the segment
 * tag defaulting to TUEF and the rest carrying CSV column names.
 */
package com.gitlab.fenteto.crp.transunion.converter.tuef.response.model;

import com.gitlab.fenteto.crp.transunion.converter.formatter.annotation.HeaderOrEs;
import com.gitlab.fenteto.crp.transunion.converter.formatter.annotation.TransUnionField;
import com.gitlab.fenteto.crp.transunion.csv.annotation.NamedCSVRecord;
import com.gitlab.fenteto.crp.transunion.csv.annotation.NamedCsvField;

import lombok.Data;

@Data
@NamedCSVRecord
@HeaderOrEs
public class TUEFResponseHeader
{
  /**
   * Preset so a new header carries its tag without a setter call; it has no CSV name.
   */
  @TransUnionField(fixLength = 4)
  private String segmentTag = "TUEF";

  @NamedCsvField(csvFieldName = "version")
  @TransUnionField(fixLength = 2)
  private String version;

  @NamedCsvField(csvFieldName = "applicationId")
  @TransUnionField(fixLength = 25)
  private String applicationId;

  @NamedCsvField(csvFieldName = "subscriberCode")
  @TransUnionField(fixLength = 10)
  private String subscriberCode;

  @NamedCsvField(csvFieldName = "subjectReturnCode")
  @TransUnionField(fixLength = 1)
  private String subjectReturnCode;

  /**
   * The six fixed lengths add up to 4+2+25+10+1+9 = 51 characters.
   */
  @NamedCsvField(csvFieldName = "enquiryControlNumber")
  @TransUnionField(fixLength = 9)
  private String enquiryControlNumber;
}
