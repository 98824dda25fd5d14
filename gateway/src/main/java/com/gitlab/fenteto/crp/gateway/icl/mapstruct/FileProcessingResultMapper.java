/*
 * Declares the mapping from FileProcessingResult entities to DTOs, one at a time or as a list. The
 * uses clause sends the nested symmetric key through FileSymmetricKeyMapper.
 */
package com.gitlab.fenteto.crp.gateway.icl.mapstruct;

import com.gitlab.fenteto.crp.gateway.icl.dto.FileProcessingResultDTO;
import com.gitlab.fenteto.crp.gateway.icl.entity.FileProcessingResult;

import java.util.List;

import org.mapstruct.Mapper;
import org.mapstruct.factory.Mappers;

@Mapper( uses = FileSymmetricKeyMapper.class)
public interface FileProcessingResultMapper {

    FileProcessingResultMapper MAPPER = Mappers.getMapper(FileProcessingResultMapper.class);

    FileProcessingResultDTO toDTO(FileProcessingResult fileProcessingResult);

    List<FileProcessingResultDTO> toDTOs(List<FileProcessingResult> fileProcessingResults);

}
