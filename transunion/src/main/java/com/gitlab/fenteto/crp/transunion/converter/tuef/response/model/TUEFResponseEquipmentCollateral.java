/*
 * Holds one equipment-collateral segment of a TUEF response: serial, model, manufacturer and
 * status fields, each with a TransUnionField id and length plus a CSV column name, and an isEmpty
 * check.
 */
package com.gitlab.fenteto.crp.transunion.converter.tuef.response.model;

import com.ancientprogramming.fixedformat4j.annotation.Record;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.gitlab.fenteto.crp.transunion.converter.formatter.annotation.TransUnionField;
import com.gitlab.fenteto.crp.transunion.csv.annotation.NamedCSVRecord;
import com.gitlab.fenteto.crp.transunion.csv.annotation.NamedCsvField;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NamedCSVRecord
@NoArgsConstructor
@Record
public class TUEFResponseEquipmentCollateral
{
  /**
   * Like the other segment tags, this has no CSV name and is not tested by isEmpty.
   */
  @TransUnionField(id = "EQ", fixLength = 4)
  private String segmentTag;

  @NamedCsvField(csvFieldName = "serialNumber")
  @TransUnionField(id = "01", maxLength = 30)
  private String serialNumber;

  @NamedCsvField(csvFieldName = "modelNumber")
  @TransUnionField(id = "02", maxLength = 20)
  private String modelNumber;

  @NamedCsvField(csvFieldName = "manufacturerName")
  @TransUnionField(id = "03", maxLength = 20)
  private String manufacturerName;

  @NamedCsvField(csvFieldName = "collateralStatus")
  @TransUnionField(id = "04", fixLength = 1)
  private String collateralStatus;

  /**
   * Returns true only when all four data fields are null; an empty string still counts as filled.
   */
  @JsonIgnore
  public boolean isEmpty()
  {
    return this.serialNumber == null && this.modelNumber == null && this.manufacturerName == null
      && this.collateralStatus == null;
  }

}
