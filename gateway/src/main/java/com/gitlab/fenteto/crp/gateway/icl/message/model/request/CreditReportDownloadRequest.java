package com.gitlab.fenteto.crp.gateway.icl.message.model.request;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.gitlab.fenteto.crp.gateway.icl.message.model.common.BusinessDocument;

import org.springframework.lang.NonNull;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * <h2>Credit Report Download Request</h2>
 */
@Data
@NoArgsConstructor
public class CreditReportDownloadRequest implements BusinessDocument {

  /**
   * File Name
   */
  @NonNull
  @JsonProperty("file_name")
  private String fileName;

  /**
   * Report generator
   */
  @NonNull
  @JsonProperty("rpt_generator")
  private String generatedBy;

  /**
   * Number of bytes received
   */
  @JsonProperty("byte_received")
  @JsonSerialize(using = ToStringSerializer.class)
  private Integer byteReceived;

}
