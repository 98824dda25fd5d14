/*
 * Declares how a stored upload request and its temporary file become DTOs, in a full form and in a
 * without-file form that ignores the temp file's fileRawBytes. The nested crp and dcr messages are
 * converted by CRPMessageMapper.
 */
package com.gitlab.fenteto.crp.gateway.icl.mapstruct;

import com.gitlab.fenteto.crp.gateway.icl.dto.CRPFileUploadRequestDTO;
import com.gitlab.fenteto.crp.gateway.icl.dto.CRPTempFileDTO;
import com.gitlab.fenteto.crp.gateway.icl.entity.CRPFileUploadRequest;
import com.gitlab.fenteto.crp.gateway.icl.entity.CRPTempFile;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.Named;
import org.mapstruct.factory.Mappers;

@Mapper(uses = { CRPMessageMapper.class })
public interface CRPFileUploadRequestMapper {

  CRPFileUploadRequestMapper MAPPER = Mappers.getMapper(CRPFileUploadRequestMapper.class);

  // Both temp-file methods have the same signature. The @Named tags let the request methods below
  // pick one of them by name.
  @Named("convertCRPTempFile")
  CRPTempFileDTO toDTO(CRPTempFile source);

  @Named("convertCRPTempFileWithoutFile")
  @Mapping(target = "fileRawBytes", ignore = true)
  CRPTempFileDTO toDTOWithoutFile(CRPTempFile source);

  @Mapping(target = "tempFile", qualifiedByName = "convertCRPTempFile")
  @Mapping(target = "crpMessage", qualifiedByName = "convertCRPMessage")
  @Mapping(target = "dcrMessage", qualifiedByName = "convertCRPMessage")
  CRPFileUploadRequestDTO toDTO(CRPFileUploadRequest source);

  // Every nested part uses its without-file variant, including the messages' fileRecord through
  // convertFileRecordWithoutFile.
  @Mapping(target = "tempFile", qualifiedByName = "convertCRPTempFileWithoutFile")
  @Mapping(target = "crpMessage", qualifiedByName = "convertCRPMessageWithoutFile")
  @Mapping(target = "dcrMessage", qualifiedByName = "convertCRPMessageWithoutFile")
  CRPFileUploadRequestDTO toDTOWithoutFile(CRPFileUploadRequest source);
}
