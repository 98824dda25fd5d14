/*
 * Maps upload request entities and their temporary files to DTOs field by field, along two
 * parallel paths. The full path copies the temp file's raw bytes and converts the nested crp and
 * dcr messages with CRPMessageMapper.toDTO. The without-file path leaves the bytes unset and uses
 * the message mapper's toDTOWithoutFile. A null source at any level gives null. The only state is
 * the message mapper held in a field.
 */
package com.gitlab.fenteto.crp.gateway.icl.mapstruct;

import com.gitlab.fenteto.crp.gateway.icl.dto.CRPFileUploadRequestDTO;
import com.gitlab.fenteto.crp.gateway.icl.dto.CRPTempFileDTO;
import com.gitlab.fenteto.crp.gateway.icl.entity.CRPFileUploadRequest;
import com.gitlab.fenteto.crp.gateway.icl.entity.CRPTempFile;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.mapstruct.factory.Mappers;

public class CRPFileUploadRequestMapperImpl implements CRPFileUploadRequestMapper {

  /**
   * Obtained once per instance from MapStruct's factory and used for both message fields of every
   * request.
   */
  private final CRPMessageMapper cRPMessageMapper = Mappers.getMapper(CRPMessageMapper.class);

  @Override
  public CRPTempFileDTO toDTO(CRPTempFile source) {
    if (source == null) {
      return null;
    }

    CRPTempFileDTO cRPTempFileDTO = new CRPTempFileDTO();

    cRPTempFileDTO.setId(source.getId());
    cRPTempFileDTO.setOriginalFileName(source.getOriginalFileName());
    cRPTempFileDTO.setFileFormat(source.getFileFormat());
    cRPTempFileDTO.setFileAction(source.getFileAction());
    cRPTempFileDTO.setCreationTime(source.getCreationTime());
    cRPTempFileDTO.setConverted(source.getConverted());
    cRPTempFileDTO.setFileChecksum(source.getFileChecksum());

    // The bytes are copied into a new array of the same length, so later writes to the DTO's array
    // do not change the entity's. A null array leaves the DTO field unset.
    byte[] fileRawBytes = source.getFileRawBytes();
    if (fileRawBytes != null) {
      cRPTempFileDTO.setFileRawBytes(Arrays.copyOf(fileRawBytes, fileRawBytes.length));
    }

    return cRPTempFileDTO;
  }

  @Override
  public CRPTempFileDTO toDTOWithoutFile(CRPTempFile source) {
    if (source == null) {
      return null;
    }

    CRPTempFileDTO cRPTempFileDTO = new CRPTempFileDTO();

    cRPTempFileDTO.setId(source.getId());
    cRPTempFileDTO.setOriginalFileName(source.getOriginalFileName());
    cRPTempFileDTO.setFileFormat(source.getFileFormat());
    cRPTempFileDTO.setFileAction(source.getFileAction());
    cRPTempFileDTO.setCreationTime(source.getCreationTime());
    cRPTempFileDTO.setConverted(source.getConverted());
    cRPTempFileDTO.setFileChecksum(source.getFileChecksum());

    return cRPTempFileDTO;
  }

  @Override
  public CRPFileUploadRequestDTO toDTO(CRPFileUploadRequest source) {
    if (source == null) {
      return null;
    }

    CRPFileUploadRequestDTO cRPFileUploadRequestDTO = new CRPFileUploadRequestDTO();

    // Resolves to the CRPTempFile overload of toDTO, so the temp file keeps its raw bytes; a null
    // temp file maps to null.
    cRPFileUploadRequestDTO.setTempFile(toDTO(source.getTempFile()));
    cRPFileUploadRequestDTO.setCrpMessage(cRPMessageMapper.toDTO(source.getCrpMessage()));
    // The dcr message goes through the same full conversion as the crp message.
    cRPFileUploadRequestDTO.setDcrMessage(cRPMessageMapper.toDTO(source.getDcrMessage()));
    cRPFileUploadRequestDTO.setId(source.getId());
    cRPFileUploadRequestDTO.setActionType(source.getActionType());
    cRPFileUploadRequestDTO.setChannel(source.getChannel());
    cRPFileUploadRequestDTO.setRecordCount(source.getRecordCount());

    // The targeted list is copied into a new ArrayList, so adding or removing entries on the DTO
    // leaves the entity's list unchanged, though both lists hold the same String elements. A null
    // list leaves the DTO field unset.
    List<String> list = source.getTargetedCRAs();
    if (list != null) {
      cRPFileUploadRequestDTO.setTargetedCRAs(new ArrayList<>(list));
    }

    cRPFileUploadRequestDTO.setMessageRemark(source.getMessageRemark());
    cRPFileUploadRequestDTO.setStatus(source.getStatus());
    cRPFileUploadRequestDTO.setResolved(source.getResolved());
    cRPFileUploadRequestDTO.setResolvedRemark(source.getResolvedRemark());
    cRPFileUploadRequestDTO.setDepartmentCode(source.getDepartmentCode());
    cRPFileUploadRequestDTO.setCreatedUserName(source.getCreatedUserName());
    cRPFileUploadRequestDTO.setApprovedUserName(source.getApprovedUserName());
    cRPFileUploadRequestDTO.setApprovalRequestId(source.getApprovalRequestId());
    cRPFileUploadRequestDTO.setCreationTime(source.getCreationTime());
    cRPFileUploadRequestDTO.setErrorMessage(source.getErrorMessage());

    return cRPFileUploadRequestDTO;
  }

  @Override
  public CRPFileUploadRequestDTO toDTOWithoutFile(CRPFileUploadRequest source) {
    if (source == null) {
      return null;
    }

    CRPFileUploadRequestDTO cRPFileUploadRequestDTO = new CRPFileUploadRequestDTO();

    // Resolves to the CRPTempFile overload of toDTOWithoutFile, so the temp file arrives without
    // its bytes.
    cRPFileUploadRequestDTO.setTempFile(toDTOWithoutFile(source.getTempFile()));
    cRPFileUploadRequestDTO.setCrpMessage(cRPMessageMapper.toDTOWithoutFile(source.getCrpMessage()));
    cRPFileUploadRequestDTO.setDcrMessage(cRPMessageMapper.toDTOWithoutFile(source.getDcrMessage()));
    cRPFileUploadRequestDTO.setId(source.getId());
    cRPFileUploadRequestDTO.setActionType(source.getActionType());
    cRPFileUploadRequestDTO.setChannel(source.getChannel());
    cRPFileUploadRequestDTO.setRecordCount(source.getRecordCount());

    List<String> list = source.getTargetedCRAs();
    if (list != null) {
      cRPFileUploadRequestDTO.setTargetedCRAs(new ArrayList<>(list));
    }

    cRPFileUploadRequestDTO.setMessageRemark(source.getMessageRemark());
    cRPFileUploadRequestDTO.setStatus(source.getStatus());
    cRPFileUploadRequestDTO.setResolved(source.getResolved());
    cRPFileUploadRequestDTO.setResolvedRemark(source.getResolvedRemark());
    cRPFileUploadRequestDTO.setDepartmentCode(source.getDepartmentCode());
    cRPFileUploadRequestDTO.setCreatedUserName(source.getCreatedUserName());
    cRPFileUploadRequestDTO.setApprovedUserName(source.getApprovedUserName());
    cRPFileUploadRequestDTO.setApprovalRequestId(source.getApprovalRequestId());
    cRPFileUploadRequestDTO.setCreationTime(source.getCreationTime());
    cRPFileUploadRequestDTO.setErrorMessage(source.getErrorMessage());

    return cRPFileUploadRequestDTO;
  }
}
