/*
 * Declares two-way conversion between the file symmetric key entity and its DTO, and exposes a
 * shared MAPPER instance loaded through the MapStruct factory.
 */
package com.gitlab.fenteto.crp.gateway.icl.mapstruct;

import com.gitlab.fenteto.crp.gateway.icl.dto.FileSymmetricKeyDTO;
import com.gitlab.fenteto.crp.gateway.icl.entity.FileSymmetricKey;

import org.mapstruct.Mapper;
import org.mapstruct.factory.Mappers;

@Mapper
public interface FileSymmetricKeyMapper {

    FileSymmetricKeyMapper MAPPER = Mappers.getMapper(FileSymmetricKeyMapper.class);

    FileSymmetricKeyDTO toDTO(FileSymmetricKey symmetricKey);

    FileSymmetricKey toEntity(FileSymmetricKeyDTO symmetricKeyDTO);

}
