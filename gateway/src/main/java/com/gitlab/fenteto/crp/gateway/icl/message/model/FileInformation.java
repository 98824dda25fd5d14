package com.gitlab.fenteto.crp.gateway.icl.message.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.gitlab.fenteto.crp.gateway.icl.message.model.enum_type.FileFormat;

import lombok.Data;
import lombok.NoArgsConstructor;

import org.springframework.lang.NonNull;

/**
 * The type File information.
 */
@Data
@NoArgsConstructor
@JsonInclude(JsonInclude.Include.NON_NULL)
public class FileInformation {
  /**
   * File name of the batch file associated to this put/upsert / update / delete message.
   * It shall conform to the following naming rules:
   * FurnisherName_YEAR_MM_uniqueID.dat  for creating a new record
   * FurnisherName_YEAR_MM_update_uniqueID.dat  for updating an existing record in the batch
   * FurnisherName_YEAR_MM_delete_uniqueID.dat  for deleting an existing record in the batch
   * Furnisher name is upper cases name of the submitter associated with the first 3 characters
   * in the message ID, with one of the following 3 characters attached according to the type
   * of the file (“C” for new record creation, “U” for existing record amendments and “D” for record deletion).
   * Unique ID is the unique identifier provided by CRC submitter, with a length of
   * 20 up to 100 characters.
   */
  @NonNull
  @JsonProperty("file_name")
  private String fileName;

  /**
   * A checksum for the batch file. SHA-256 hash calculation algorithm is used.
   * It shall be a 64-character string.
   * Please note that the hash value is computed on the whole csv including field header.
   */
  @NonNull
  @JsonProperty("file_checksum")
  private String fileChecksum;

  /**
   * The format of the returned file.
   * The only allowable format is “plain” where the file is provided in plain text (normal .dat data file).
   */
  @NonNull
  @JsonProperty("data_format")
  private FileFormat dataFormat;

  /**
   * The file size in bytes.
   */
  @NonNull
  @JsonProperty("file_size")
  @JsonSerialize(using = ToStringSerializer.class)
  private Integer fileSize;

  /**
   * The number of records in the returned file.
   */
  @NonNull
  @JsonProperty("no_of_records")
  @JsonSerialize(using = ToStringSerializer.class)
  private Integer recordNumber;
}
