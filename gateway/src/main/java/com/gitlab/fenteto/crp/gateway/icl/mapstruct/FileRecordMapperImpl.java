/*
 * Converts file records between the entity and DTO forms, handing the nested symmetric key to the
 * key mapper held in a field. toDTO and the list conversion carry the encoded encrypted file
 * content, toDTOWithoutFile leaves it out, and toEntity copies everything but the id. Each method
 * returns null for null input and needs no particular call order.
 */
package com.gitlab.fenteto.crp.gateway.icl.mapstruct;

import com.gitlab.fenteto.crp.gateway.icl.dto.FileRecordDTO;
import com.gitlab.fenteto.crp.gateway.icl.entity.FileRecord;
import com.gitlab.fenteto.crp.gateway.icl.message.model.FileInformation;

import java.util.ArrayList;
import java.util.List;

import org.mapstruct.factory.Mappers;

public class FileRecordMapperImpl implements FileRecordMapper {

    /**
     * Loaded through the MapStruct factory as FileSymmetricKeyMapperImpl. Every key conversion
     * here goes through it, so a null key maps to null and passphrase bytes are copied, not
     * shared.
     */
    private final FileSymmetricKeyMapper fileSymmetricKeyMapper = Mappers.getMapper( FileSymmetricKeyMapper.class );

    public FileRecordMapperImpl() {
    }

    /**
     * Copies every field shown, including the encoded encrypted file, so the DTO carries the file
     * content itself.
     */
    @Override
    public FileRecordDTO toDTO(FileRecord fileRecord) {
        if ( fileRecord == null ) {
            return null;
        }

        FileRecordDTO fileRecordDTO = new FileRecordDTO();

        fileRecordDTO.setId( fileRecord.getId() );
        fileRecordDTO.setFileName( fileRecord.getFileName() );
        fileRecordDTO.setFileChecksum( fileRecord.getFileChecksum() );
        fileRecordDTO.setFileVersion( fileRecord.getFileVersion() );
        fileRecordDTO.setFileSize( fileRecord.getFileSize() );
        fileRecordDTO.setFileUploadTime( fileRecord.getFileUploadTime() );
        fileRecordDTO.setFileFormat( fileRecord.getFileFormat() );
        fileRecordDTO.setDataFormat( fileRecord.getDataFormat() );
        fileRecordDTO.setCompressAlgorithm( fileRecord.getCompressAlgorithm() );
        fileRecordDTO.setFileAction( fileRecord.getFileAction() );
        fileRecordDTO.setOriginalFileName( fileRecord.getOriginalFileName() );
        fileRecordDTO.setCreationTime( fileRecord.getCreationTime() );
        fileRecordDTO.setEncodedEncryptedFile( fileRecord.getEncodedEncryptedFile() );
        fileRecordDTO.setSymmetricKey( fileSymmetricKeyMapper.toDTO( fileRecord.getSymmetricKey() ) );
        // The list is copied into a new ArrayList, so adding or removing entries on the DTO leaves
        // the entity's list unchanged, though the FileInformation elements themselves are shared.
        // A null list skips the setter and the DTO keeps its own default.
        List<FileInformation> list = fileRecord.getSuppFileInformation();
        if ( list != null ) {
            fileRecordDTO.setSuppFileInformation( new ArrayList<FileInformation>( list ) );
        }

        return fileRecordDTO;
    }

    /**
     * Same as toDTO except that the encoded encrypted file is never set, so the DTO keeps its own
     * default for that field and carries only the record's metadata.
     */
    @Override
    public FileRecordDTO toDTOWithoutFile(FileRecord fileRecord) {
        if ( fileRecord == null ) {
            return null;
        }

        FileRecordDTO fileRecordDTO = new FileRecordDTO();

        fileRecordDTO.setId( fileRecord.getId() );
        fileRecordDTO.setFileName( fileRecord.getFileName() );
        fileRecordDTO.setFileChecksum( fileRecord.getFileChecksum() );
        fileRecordDTO.setFileVersion( fileRecord.getFileVersion() );
        fileRecordDTO.setFileSize( fileRecord.getFileSize() );
        fileRecordDTO.setFileUploadTime( fileRecord.getFileUploadTime() );
        fileRecordDTO.setFileFormat( fileRecord.getFileFormat() );
        fileRecordDTO.setDataFormat( fileRecord.getDataFormat() );
        fileRecordDTO.setCompressAlgorithm( fileRecord.getCompressAlgorithm() );
        fileRecordDTO.setFileAction( fileRecord.getFileAction() );
        fileRecordDTO.setOriginalFileName( fileRecord.getOriginalFileName() );
        fileRecordDTO.setCreationTime( fileRecord.getCreationTime() );
        fileRecordDTO.setSymmetricKey( fileSymmetricKeyMapper.toDTO( fileRecord.getSymmetricKey() ) );
        List<FileInformation> list = fileRecord.getSuppFileInformation();
        if ( list != null ) {
            fileRecordDTO.setSuppFileInformation( new ArrayList<FileInformation>( list ) );
        }

        return fileRecordDTO;
    }

    /**
     * A null list gives null and an empty one gives an empty list. Each element goes through
     * fileRecordToFileRecordDTO, which includes the file content, so three records yield three
     * full DTOs in the same order, with null elements kept as null entries.
     */
    @Override
    public List<FileRecordDTO> toDTOs(List<FileRecord> fileRecordList) {
        if ( fileRecordList == null ) {
            return null;
        }

        List<FileRecordDTO> fileRecordDTOList = new ArrayList<FileRecordDTO>( fileRecordList.size() );
        for ( FileRecord fileRecord : fileRecordList ) {
            fileRecordDTOList.add( fileRecordToFileRecordDTO( fileRecord ) );
        }

        return fileRecordDTOList;
    }

    /**
     * The id is not copied, so the new entity keeps whatever id its constructor gives it, while
     * the file content and the converted key are taken from the DTO.
     */
    @Override
    public FileRecord toEntity(FileRecordDTO fileRecordDTO) {
        if ( fileRecordDTO == null ) {
            return null;
        }

        FileRecord fileRecord = new FileRecord();

        fileRecord.setFileName( fileRecordDTO.getFileName() );
        fileRecord.setFileChecksum( fileRecordDTO.getFileChecksum() );
        fileRecord.setFileVersion( fileRecordDTO.getFileVersion() );
        fileRecord.setFileSize( fileRecordDTO.getFileSize() );
        fileRecord.setFileUploadTime( fileRecordDTO.getFileUploadTime() );
        fileRecord.setFileFormat( fileRecordDTO.getFileFormat() );
        fileRecord.setDataFormat( fileRecordDTO.getDataFormat() );
        fileRecord.setCompressAlgorithm( fileRecordDTO.getCompressAlgorithm() );
        fileRecord.setFileAction( fileRecordDTO.getFileAction() );
        fileRecord.setOriginalFileName( fileRecordDTO.getOriginalFileName() );
        fileRecord.setCreationTime( fileRecordDTO.getCreationTime() );
        fileRecord.setEncodedEncryptedFile( fileRecordDTO.getEncodedEncryptedFile() );
        fileRecord.setSymmetricKey( fileSymmetricKeyMapper.toEntity( fileRecordDTO.getSymmetricKey() ) );
        List<FileInformation> list = fileRecordDTO.getSuppFileInformation();
        if ( list != null ) {
            fileRecord.setSuppFileInformation( new ArrayList<FileInformation>( list ) );
        }

        return fileRecord;
    }

    /**
     * Per-element helper for toDTOs whose body matches toDTO field for field; a change to one must
     * be made in the other too, or single and list results will differ.
     */
    protected FileRecordDTO fileRecordToFileRecordDTO(FileRecord fileRecord) {
        if ( fileRecord == null ) {
            return null;
        }

        FileRecordDTO fileRecordDTO = new FileRecordDTO();

        fileRecordDTO.setId( fileRecord.getId() );
        fileRecordDTO.setFileName( fileRecord.getFileName() );
        fileRecordDTO.setFileChecksum( fileRecord.getFileChecksum() );
        fileRecordDTO.setFileVersion( fileRecord.getFileVersion() );
        fileRecordDTO.setFileSize( fileRecord.getFileSize() );
        fileRecordDTO.setFileUploadTime( fileRecord.getFileUploadTime() );
        fileRecordDTO.setFileFormat( fileRecord.getFileFormat() );
        fileRecordDTO.setDataFormat( fileRecord.getDataFormat() );
        fileRecordDTO.setCompressAlgorithm( fileRecord.getCompressAlgorithm() );
        fileRecordDTO.setFileAction( fileRecord.getFileAction() );
        fileRecordDTO.setOriginalFileName( fileRecord.getOriginalFileName() );
        fileRecordDTO.setCreationTime( fileRecord.getCreationTime() );
        fileRecordDTO.setEncodedEncryptedFile( fileRecord.getEncodedEncryptedFile() );
        fileRecordDTO.setSymmetricKey( fileSymmetricKeyMapper.toDTO( fileRecord.getSymmetricKey() ) );
        List<FileInformation> list = fileRecord.getSuppFileInformation();
        if ( list != null ) {
            fileRecordDTO.setSuppFileInformation( new ArrayList<FileInformation>( list ) );
        }

        return fileRecordDTO;
    }
}
