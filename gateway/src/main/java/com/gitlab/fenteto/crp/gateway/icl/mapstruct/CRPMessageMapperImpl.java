/*
 * Converts stored CRPMessage entities into CRPMessageDTO objects, and those DTOs into the outbound
 * message models: CRP and CRA responses, credit report, DCR reminder and DCR reply. The
 * entity-to-DTO methods copy the scalar fields one by one. They pass the nested file record and
 * the processing-result list to two helper mappers held in fields. Each DTO-to-message method
 * picks its own small subset of DTO fields. Every public method returns null for a null argument,
 * and the only state is the two helper mappers, so calls may come in any order.
 */
package com.gitlab.fenteto.crp.gateway.icl.mapstruct;

import com.gitlab.fenteto.crp.gateway.icl.dto.CRPMessageDTO;
import com.gitlab.fenteto.crp.gateway.icl.dto.FileRecordDTO;
import com.gitlab.fenteto.crp.gateway.icl.entity.CRPMessage;
import com.gitlab.fenteto.crp.gateway.icl.model.CRAResponseMessage;
import com.gitlab.fenteto.crp.gateway.icl.model.CRPResponseMessage;
import com.gitlab.fenteto.crp.gateway.icl.model.CreditReportMessage;
import com.gitlab.fenteto.crp.gateway.icl.model.DCRReminderMessage;
import com.gitlab.fenteto.crp.gateway.icl.model.DCRReplyMessage;

import java.util.ArrayList;
import java.util.List;

import org.mapstruct.factory.Mappers;

public class CRPMessageMapperImpl implements CRPMessageMapper {

    /**
     * Both helper mappers are looked up once through MapStruct's Mappers factory when this object
     * is built, then reused on every call. The file-record helper decides whether the encrypted
     * file content reaches the DTO: toDTO keeps it, toDTOWithoutFile drops it.
     */
    private final FileRecordMapper fileRecordMapper = Mappers.getMapper( FileRecordMapper.class );
    private final FileProcessingResultMapper fileProcessingResultMapper = Mappers.getMapper( FileProcessingResultMapper.class );

    @Override
    public CRPMessageDTO toDTO(CRPMessage entity) {
        if ( entity == null ) {
            return null;
        }

        CRPMessageDTO cRPMessageDTO = new CRPMessageDTO();

        // The file record goes through the full mapping, so the DTO keeps the encrypted file
        // content.
        cRPMessageDTO.setFileRecord( fileRecordMapper.toDTO( entity.getFileRecord() ) );
        // The destinations are copied into a new ArrayList, so later changes to the DTO's list
        // leave the entity's list alone. A null list skips the setter, and the DTO keeps whatever
        // its constructor set.
        List<String> destinations = entity.getDestinations();
        if ( destinations != null ) {
            cRPMessageDTO.setDestinations( new ArrayList<String>( destinations ) );
        }
        cRPMessageDTO.setMessageId( entity.getMessageId() );
        cRPMessageDTO.setMessageType( entity.getMessageType() );
        cRPMessageDTO.setSender( entity.getSender() );
        cRPMessageDTO.setReceiver( entity.getReceiver() );
        cRPMessageDTO.setSource( entity.getSource() );
        cRPMessageDTO.setDestination( entity.getDestination() );
        cRPMessageDTO.setMessageBody( entity.getMessageBody() );
        cRPMessageDTO.setDcrInitiator( entity.getDcrInitiator() );
        cRPMessageDTO.setDcrReferenceId( entity.getDcrReferenceId() );
        cRPMessageDTO.setOriginalMessageId( entity.getOriginalMessageId() );
        cRPMessageDTO.setReturnCode( entity.getReturnCode() );
        cRPMessageDTO.setReturnDescription( entity.getReturnDescription() );
        cRPMessageDTO.setRespondedMessageId( entity.getRespondedMessageId() );
        cRPMessageDTO.setMessageStatus( entity.getMessageStatus() );
        cRPMessageDTO.setCreationTime( entity.getCreationTime() );
        cRPMessageDTO.setParentMessageId( entity.getParentMessageId() );
        // The helper converts the processing results as a list. It returns null for a null list
        // and keeps one entry per element, and a null element gives a null entry.
        cRPMessageDTO.setFileProcessingResults( fileProcessingResultMapper.toDTOs( entity.getFileProcessingResults() ) );

        return cRPMessageDTO;
    }

    /**
     * Converts each entity in order through toDTO into a list presized to the input. Null elements
     * become null entries, an empty input gives an empty list, and a null input gives null.
     */
    @Override
    public List<CRPMessageDTO> toDTOs(List<CRPMessage> entities) {
        if ( entities == null ) {
            return null;
        }

        List<CRPMessageDTO> list = new ArrayList<CRPMessageDTO>( entities.size() );
        for ( CRPMessage crpMessage : entities ) {
            list.add( toDTO( crpMessage ) );
        }

        return list;
    }

    /**
     * Copies the same fields as toDTO, except that the file record goes through
     * fileRecordMapper.toDTOWithoutFile, which leaves the DTO's encodedEncryptedFile unset.
     */
    @Override
    public CRPMessageDTO toDTOWithoutFile(CRPMessage entity) {
        if ( entity == null ) {
            return null;
        }

        CRPMessageDTO cRPMessageDTO = new CRPMessageDTO();

        cRPMessageDTO.setFileRecord( fileRecordMapper.toDTOWithoutFile( entity.getFileRecord() ) );
        List<String> destinations = entity.getDestinations();
        if ( destinations != null ) {
            cRPMessageDTO.setDestinations( new ArrayList<String>( destinations ) );
        }
        cRPMessageDTO.setMessageId( entity.getMessageId() );
        cRPMessageDTO.setMessageType( entity.getMessageType() );
        cRPMessageDTO.setSender( entity.getSender() );
        cRPMessageDTO.setReceiver( entity.getReceiver() );
        cRPMessageDTO.setSource( entity.getSource() );
        cRPMessageDTO.setDestination( entity.getDestination() );
        cRPMessageDTO.setMessageBody( entity.getMessageBody() );
        cRPMessageDTO.setDcrInitiator( entity.getDcrInitiator() );
        cRPMessageDTO.setDcrReferenceId( entity.getDcrReferenceId() );
        cRPMessageDTO.setOriginalMessageId( entity.getOriginalMessageId() );
        cRPMessageDTO.setReturnCode( entity.getReturnCode() );
        cRPMessageDTO.setReturnDescription( entity.getReturnDescription() );
        cRPMessageDTO.setRespondedMessageId( entity.getRespondedMessageId() );
        cRPMessageDTO.setMessageStatus( entity.getMessageStatus() );
        cRPMessageDTO.setCreationTime( entity.getCreationTime() );
        cRPMessageDTO.setParentMessageId( entity.getParentMessageId() );
        cRPMessageDTO.setFileProcessingResults( fileProcessingResultMapper.toDTOs( entity.getFileProcessingResults() ) );

        return cRPMessageDTO;
    }

    /**
     * The CRP response takes only the message id, return code, return description and creation
     * time.
     */
    @Override
    public CRPResponseMessage toCRPResponseMessage(CRPMessageDTO dto) {
        if ( dto == null ) {
            return null;
        }

        CRPResponseMessage cRPResponseMessage = new CRPResponseMessage();

        cRPResponseMessage.setMessageId( dto.getMessageId() );
        // The return code is sent as its enum constant name. A null code leaves the response's
        // return code unset instead of throwing.
        if ( dto.getReturnCode() != null ) {
            cRPResponseMessage.setReturnCode( dto.getReturnCode().name() );
        }
        cRPResponseMessage.setReturnDescription( dto.getReturnDescription() );
        cRPResponseMessage.setCreateDatetime( dto.getCreationTime() );

        return cRPResponseMessage;
    }

    /**
     * The CRA response takes the message id and source, the file name and version from the file
     * record, the creation time, and the processing-result data, MIME type and data file name from
     * the DTO.
     */
    @Override
    public CRAResponseMessage toCRAResponseMessage(CRPMessageDTO dto) {
        if ( dto == null ) {
            return null;
        }

        CRAResponseMessage cRAResponseMessage = new CRAResponseMessage();

        cRAResponseMessage.setMessageId( dto.getMessageId() );
        cRAResponseMessage.setSource( dto.getSource() );
        // The file name and version come through null-safe helpers. A DTO with no file record
        // therefore gets a null name and no version rather than a NullPointerException.
        cRAResponseMessage.setFileName( dtoFileRecordFileName( dto ) );
        Integer fileVersion = dtoFileRecordFileVersion( dto );
        // The Integer version becomes text, so 3 becomes "3". When the version is null the setter
        // is never called.
        if ( fileVersion != null ) {
            cRAResponseMessage.setFileVersion( String.valueOf( fileVersion ) );
        }
        cRAResponseMessage.setCreateDatetime( dto.getCreationTime() );
        cRAResponseMessage.setMessage( dto.getEncodedProcessingResultData() );
        cRAResponseMessage.setDataMimeType( dto.getProcessingResultDataMimeType() );
        cRAResponseMessage.setDataFileName( dto.getProcessingResultDataFileName() );

        return cRAResponseMessage;
    }

    @Override
    public CreditReportMessage toCreditReportMessage(CRPMessageDTO dto) {
        if ( dto == null ) {
            return null;
        }

        CreditReportMessage creditReportMessage = new CreditReportMessage();

        creditReportMessage.setMessageId( dto.getMessageId() );
        // The DTO's source is reported as the CRA that generated the report, and the file record's
        // name becomes the report file name.
        creditReportMessage.setGeneratedCRA( dto.getSource() );
        creditReportMessage.setReportFileName( dtoFileRecordFileName( dto ) );
        creditReportMessage.setCreateDatetime( dto.getCreationTime() );
        // The inner file names of the report archive are passed as the getter returns them; no
        // copy is made here.
        creditReportMessage.setInnerFileNames( dto.getReportArchiveInnerFileNames() );

        return creditReportMessage;
    }

    /**
     * The reminder carries only the message id and the creation time.
     */
    @Override
    public DCRReminderMessage toDCRReminderMessage(CRPMessageDTO dto) {
        if ( dto == null ) {
            return null;
        }

        DCRReminderMessage dCRReminderMessage = new DCRReminderMessage();

        dCRReminderMessage.setMessageId( dto.getMessageId() );
        dCRReminderMessage.setCreateDatetime( dto.getCreationTime() );

        return dCRReminderMessage;
    }

    /**
     * The DCR reply takes the same DTO fields as a CRA response minus the file name and version,
     * and adds the DCR result.
     */
    @Override
    public DCRReplyMessage toDCRReplyMessage(CRPMessageDTO dto) {
        if ( dto == null ) {
            return null;
        }

        DCRReplyMessage dCRReplyMessage = new DCRReplyMessage();

        dCRReplyMessage.setMessageId( dto.getMessageId() );
        dCRReplyMessage.setSource( dto.getSource() );
        dCRReplyMessage.setCreateDatetime( dto.getCreationTime() );
        dCRReplyMessage.setMessage( dto.getEncodedProcessingResultData() );
        dCRReplyMessage.setDataMimeType( dto.getProcessingResultDataMimeType() );
        dCRReplyMessage.setDataFileName( dto.getProcessingResultDataFileName() );
        dCRReplyMessage.setDcrResult( dto.getProcessingResultDCRResult() );

        return dCRReplyMessage;
    }

    /**
     * Walks from the DTO to its file record to the file name and returns null at the first null
     * link. toCRAResponseMessage and toCreditReportMessage rely on this for DTOs that have no file
     * record.
     */
    private String dtoFileRecordFileName(CRPMessageDTO cRPMessageDTO) {
        if ( cRPMessageDTO == null ) {
            return null;
        }
        FileRecordDTO fileRecord = cRPMessageDTO.getFileRecord();
        if ( fileRecord == null ) {
            return null;
        }
        String fileName = fileRecord.getFileName();
        if ( fileName == null ) {
            return null;
        }
        return fileName;
    }

    /**
     * Does the same null-safe walk for the file record's version. It returns the boxed Integer, so
     * the caller can tell a missing version apart from a real value.
     */
    private Integer dtoFileRecordFileVersion(CRPMessageDTO cRPMessageDTO) {
        if ( cRPMessageDTO == null ) {
            return null;
        }
        FileRecordDTO fileRecord = cRPMessageDTO.getFileRecord();
        if ( fileRecord == null ) {
            return null;
        }
        Integer fileVersion = fileRecord.getFileVersion();
        if ( fileVersion == null ) {
            return null;
        }
        return fileVersion;
    }
}
