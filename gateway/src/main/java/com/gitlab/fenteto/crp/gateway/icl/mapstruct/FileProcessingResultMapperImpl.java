/*
 * Copies a FileProcessingResult entity field by field into a FileProcessingResultDTO. Only the
 * symmetric key is delegated, to a FileSymmetricKeyMapper looked up once in a field. The list
 * method calls the single-item method for each element, and CRPMessageMapperImpl calls that list
 * method while it builds message DTOs.
 */
package com.gitlab.fenteto.crp.gateway.icl.mapstruct;

import com.gitlab.fenteto.crp.gateway.icl.dto.FileProcessingResultDTO;
import com.gitlab.fenteto.crp.gateway.icl.entity.FileProcessingResult;

import java.util.ArrayList;
import java.util.List;

import org.mapstruct.factory.Mappers;

public class FileProcessingResultMapperImpl implements FileProcessingResultMapper {

    private final FileSymmetricKeyMapper fileSymmetricKeyMapper = Mappers.getMapper( FileSymmetricKeyMapper.class );

    @Override
    public FileProcessingResultDTO toDTO(FileProcessingResult fileProcessingResult) {
        if ( fileProcessingResult == null ) {
            return null;
        }

        FileProcessingResultDTO fileProcessingResultDTO = new FileProcessingResultDTO();

        fileProcessingResultDTO.setId( fileProcessingResult.getId() );
        fileProcessingResultDTO.setMessageId( fileProcessingResult.getMessageId() );
        fileProcessingResultDTO.setFileName( fileProcessingResult.getFileName() );
        fileProcessingResultDTO.setFileVersion( fileProcessingResult.getFileVersion() );
        fileProcessingResultDTO.setDataFileName( fileProcessingResult.getDataFileName() );
        fileProcessingResultDTO.setDataFormat( fileProcessingResult.getDataFormat() );
        fileProcessingResultDTO.setCompressAlgorithm( fileProcessingResult.getCompressAlgorithm() );
        // The encrypted data is passed on as the entity's getter returns it; no copy is made here.
        fileProcessingResultDTO.setEncodedEncryptedData( fileProcessingResult.getEncodedEncryptedData() );
        fileProcessingResultDTO.setOriginalMessageId( fileProcessingResult.getOriginalMessageId() );
        fileProcessingResultDTO.setDcrReturnCode( fileProcessingResult.getDcrReturnCode() );
        // The symmetric key is the only nested object. Whatever the key mapper returns, including
        // for a null key, is stored as it is.
        fileProcessingResultDTO.setSymmetricKey( fileSymmetricKeyMapper.toDTO( fileProcessingResult.getSymmetricKey() ) );

        return fileProcessingResultDTO;
    }

    @Override
    public List<FileProcessingResultDTO> toDTOs(List<FileProcessingResult> fileProcessingResults) {
        if ( fileProcessingResults == null ) {
            return null;
        }

        // The list is presized to the input size. Null elements become null entries and an empty
        // input gives an empty list.
        List<FileProcessingResultDTO> list = new ArrayList<FileProcessingResultDTO>( fileProcessingResults.size() );
        for ( FileProcessingResult fileProcessingResult : fileProcessingResults ) {
            list.add( toDTO( fileProcessingResult ) );
        }

        return list;
    }
}
