/*
 * Bundles the raw bytes of an uploaded CSV with its descriptive text fields; Lombok @Data
 * generates accessors, equality and toString.
 */
package com.gitlab.fenteto.crp.gateway.icl.dto;

import lombok.Data;

@Data
public class InitialDataLoadCsvUploadRequestDTO {

  private byte[] fileRawBytes;
  private String contributionMonth;
  private String subCategory;
  private String sequenceNumber;
  private String amendmentVersion;
  private String remark;
  private String departmentCode;
}
