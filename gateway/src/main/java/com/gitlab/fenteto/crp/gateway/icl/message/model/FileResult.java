package com.gitlab.fenteto.crp.gateway.icl.message.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.gitlab.fenteto.crp.gateway.icl.message.model.enum_type.CompressAlgorithm;

import lombok.Data;
import lombok.NoArgsConstructor;

import org.springframework.lang.NonNull;

/**
 * The type File result.
 */
@Data
@NoArgsConstructor
@JsonInclude(JsonInclude.Include.NON_NULL)
public class FileResult {
  /**
   * The encrypted data of the file attachment to the response message.
   * The encrypted binary content shall be Base64 encoded to replace the binary file attachment.
   */
  @NonNull
  @JsonProperty("enc_data")
  private String encryptedData;

  /**
   * The requested format (MIME type) of the data file.
   * The only allowable value will be “text/plain”.
   */
  @NonNull
  @JsonProperty("data_mime_type")
  private String dataMimeType;

  /**
   * The compression algorithm applied to the data file before encryption, if any.
   */
  @JsonProperty("data_compression")
  private CompressAlgorithm dataCompression;

  /**
   * File name of the disclosed report index file.
   */
  @NonNull
  @JsonProperty("file_name")
  private String fileName;

  /**
   * The version of the returned file.
   */
  @JsonProperty("file_version")
  @JsonSerialize(using = ToStringSerializer.class)
  private Integer fileVersion;

  /**
   * File name of the decrypted data file after decompression.
   */
  @JsonProperty("data_file_name")
  private String dataFileName;
}
