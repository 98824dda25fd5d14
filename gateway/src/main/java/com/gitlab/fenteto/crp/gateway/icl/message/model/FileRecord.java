package com.gitlab.fenteto.crp.gateway.icl.message.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.gitlab.fenteto.crp.gateway.icl.message.model.date.ISODateTimeLocal;
import com.gitlab.fenteto.crp.gateway.icl.message.model.enum_type.FileFormat;

import java.util.Date;

import lombok.Data;

import org.springframework.lang.NonNull;

/**
 * The type File record.
 */
@Data
@JsonInclude(JsonInclude.Include.NON_NULL)
public class FileRecord {

  /**
   * File name of returned file.
   */
  @NonNull
  @JsonProperty("file_name")
  private String fileName;

  /**
   * The file size in bytes.
   */
  @NonNull
  @JsonProperty("file_size")
  @JsonSerialize(using = ToStringSerializer.class)
  private Integer fileSize;

  /**
   * The format of the returned file.
   * The only allowable format is “plain” where the file is provided in plain text (normal .dat data file).
   */
  @NonNull
  @JsonProperty("data_format")
  private FileFormat dataFormat;

  /**
   * The date-time when the returned file is generated.
   */
  @NonNull
  @JsonProperty("file_date_time")
  @ISODateTimeLocal
  private Date fileDateTime;

  /**
   * The version of the returned file.
   */
  @NonNull
  @JsonProperty("file_version")
  private String fileVersion;
}
