/*
 * Declares the conversions between FileRecord entities and FileRecordDTOs, with nested symmetric
 * keys handled by FileSymmetricKeyMapper.
 */
package com.gitlab.fenteto.crp.gateway.icl.mapstruct;

import com.gitlab.fenteto.crp.gateway.icl.dto.FileRecordDTO;
import com.gitlab.fenteto.crp.gateway.icl.entity.FileRecord;

import java.util.List;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.Named;
import org.mapstruct.factory.Mappers;

@Mapper( uses = FileSymmetricKeyMapper.class)
public interface FileRecordMapper {

    FileRecordMapper MAPPER = Mappers.getMapper( FileRecordMapper.class );

    @Named( value = "convertFileRecord")
    FileRecordDTO toDTO(FileRecord fileRecord);

    @Named( value = "convertFileRecordWithoutFile")
    @Mapping( target = "encodedEncryptedFile", ignore = true)
    FileRecordDTO toDTOWithoutFile(FileRecord fileRecord);

    List<FileRecordDTO> toDTOs(List<FileRecord> fileRecords);

    /**
     * The id is not copied back, so the new entity keeps its default id.
     */
    @Mapping( target = "id", ignore = true)
    FileRecord toEntity(FileRecordDTO fileRecordDTO);

}
