package com.gitlab.fenteto.crp.gateway.icl.message.model.request;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.gitlab.fenteto.crp.gateway.icl.message.model.common.BusinessDocument;
import com.gitlab.fenteto.crp.gateway.icl.message.model.enum_type.ActionType;
import com.gitlab.fenteto.crp.gateway.icl.message.model.enum_type.CompressAlgorithm;
import com.gitlab.fenteto.crp.gateway.icl.message.model.enum_type.FileFormat;

import org.springframework.lang.NonNull;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * <h2>Credit Report Enquiry Upload Request</h2>
 */
@Data
@NoArgsConstructor
public class CreditReportEnquiryUploadRequest implements BusinessDocument {

  /**
   * Action type
   */
  @NonNull
  @JsonProperty("action_type")
  private ActionType actionType;

  /**
   * File Name
   */
  @NonNull
  @JsonProperty("file_name")
  private String fileName;

  /**
   * File size
   */
  @NonNull
  @JsonProperty("file_size")
  @JsonSerialize(using = ToStringSerializer.class)
  private Integer fileSize;

  /**
   * File checksum
   */
  @NonNull
  @JsonProperty("file_checksum")
  private String fileChecksum;

  /**
   * Data format
   */
  @NonNull
  @JsonProperty("data_format")
  private FileFormat dataFormat;

  /**
   * Data compression
   */
  @NonNull
  @JsonProperty("data_compression")
  private CompressAlgorithm dataCompression;

  /**
   * Number of records
   */
  @NonNull
  @JsonProperty("no_of_records")
  @JsonSerialize(using = ToStringSerializer.class)
  private Integer recordNumber;

  /**
   * Resume ID
   */
  @JsonProperty("resume_id")
  private String resumeId;

}
