/*
 * Implements CRPBusinessNotificationMapper by copying fields from a CRPMessageDTO into newly
 * created model objects through setters. Nested file record values are read through private
 * helpers that walk from message to file record to field and return null at the first null link.
 * As a result, a message without a file record yields details whose file fields are null instead
 * of raising NullPointerException. Enum conversions use the interface's default methods for file
 * action and format, and a shared base mapper for status, which is the only instance state.
 */
package com.gitlab.fenteto.crp.gateway.icl.mapstruct;

import com.gitlab.fenteto.crp.gateway.icl.dto.CRPMessageDTO;
import com.gitlab.fenteto.crp.gateway.icl.dto.FileRecordDTO;
import com.gitlab.fenteto.crp.gateway.icl.enum_type.MessageType;
import com.gitlab.fenteto.crp.gateway.icl.message.model.enum_type.FileAction;
import com.gitlab.fenteto.crp.gateway.icl.message.model.enum_type.FileFormat;
import com.gitlab.fenteto.crp.gateway.icl.model.BusinessNotificationDCRDetail;
import com.gitlab.fenteto.crp.gateway.icl.model.BusinessNotificationDataFileDetail;
import com.gitlab.fenteto.crp.gateway.icl.model.BusinessNotificationPMDSPrescribedConsentListDetail;
import com.gitlab.fenteto.crp.gateway.icl.model.BusinessNotificationRecord;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.mapstruct.factory.Mappers;

public class CRPBusinessNotificationMapperImpl implements CRPBusinessNotificationMapper {

    /**
     * Resolves to BaseCRPServiceResponseMapperImpl, whose default toMessageStatus converts by
     * constant name. It is created once per instance of this class.
     */
    private final BaseCRPServiceResponseMapper baseCRPServiceResponseMapper = Mappers.getMapper( BaseCRPServiceResponseMapper.class );

    @Override
    public BusinessNotificationDataFileDetail toDataFileDetail(CRPMessageDTO businessNotification) {
        // A null message maps to null rather than to an empty detail.
        if ( businessNotification == null ) {
            return null;
        }

        // A new target object is created per call, so results share no state with earlier calls.
        BusinessNotificationDataFileDetail businessNotificationDataFileDetail = new BusinessNotificationDataFileDetail();

        businessNotificationDataFileDetail.setMessageId( businessNotification.getMessageId() );
        businessNotificationDataFileDetail.setMessageType( dtoMessageTypeCode( businessNotification ) );
        businessNotificationDataFileDetail.setSource( businessNotification.getSource() );
        businessNotificationDataFileDetail.setFilename( dtoFileRecordFileName( businessNotification ) );
        // The Integer version becomes text, e.g. 3 becomes "3". When the version is null the
        // setter is skipped, so the field keeps whatever the new object starts with.
        Integer fileVersion = dtoFileRecordFileVersion( businessNotification );
        if ( fileVersion != null ) {
            businessNotificationDataFileDetail.setFileVersion( String.valueOf( fileVersion ) );
        }
        businessNotificationDataFileDetail.setFileSize( dtoFileRecordFileSize( businessNotification ) );
        // A DELETE action yields null here, since toDataFileActionEnum lists only CREATE, REPLACE
        // and KEY_ROTATION.
        businessNotificationDataFileDetail.setFileAction( toDataFileActionEnum( dtoFileRecordFileAction( businessNotification ) ) );
        businessNotificationDataFileDetail.setDcrReferenceId( businessNotification.getDcrReferenceId() );
        businessNotificationDataFileDetail.setDcrInitiator( businessNotification.getDcrInitiator() );
        businessNotificationDataFileDetail.setCreateDatetime( dtoFileRecordCreationTime( businessNotification ) );
        // Status goes through valueOf on the constant name. A CRPMessageStatus with no same-named
        // model constant throws IllegalArgumentException and aborts the whole mapping.
        businessNotificationDataFileDetail.setStatus( baseCRPServiceResponseMapper.toMessageStatus( businessNotification.getMessageStatus() ) );

        return businessNotificationDataFileDetail;
    }

    @Override
    public BusinessNotificationPMDSPrescribedConsentListDetail toPMDSPrescribedConsentListDetail(CRPMessageDTO businessNotification) {
        if ( businessNotification == null ) {
            return null;
        }

        BusinessNotificationPMDSPrescribedConsentListDetail businessNotificationPMDSPrescribedConsentListDetail = new BusinessNotificationPMDSPrescribedConsentListDetail();

        businessNotificationPMDSPrescribedConsentListDetail.setMessageId( businessNotification.getMessageId() );
        businessNotificationPMDSPrescribedConsentListDetail.setMessageType( dtoMessageTypeCode( businessNotification ) );
        businessNotificationPMDSPrescribedConsentListDetail.setSource( businessNotification.getSource() );
        businessNotificationPMDSPrescribedConsentListDetail.setFileName( dtoFileRecordFileName( businessNotification ) );
        businessNotificationPMDSPrescribedConsentListDetail.setFileSize( dtoFileRecordFileSize( businessNotification ) );
        // CSV and OTHER_PMDS map to CSV and OTH; any other file format leaves fileFormat null.
        businessNotificationPMDSPrescribedConsentListDetail.setFileFormat( toPMDSFileFormat( dtoFileRecordFileFormat( businessNotification ) ) );
        businessNotificationPMDSPrescribedConsentListDetail.setCreateDatetime( dtoFileRecordCreationTime( businessNotification ) );
        businessNotificationPMDSPrescribedConsentListDetail.setStatus( baseCRPServiceResponseMapper.toMessageStatus( businessNotification.getMessageStatus() ) );

        return businessNotificationPMDSPrescribedConsentListDetail;
    }

    @Override
    public BusinessNotificationDCRDetail toDCRDetail(CRPMessageDTO businessNotification) {
        if ( businessNotification == null ) {
            return null;
        }

        BusinessNotificationDCRDetail businessNotificationDCRDetail = new BusinessNotificationDCRDetail();

        businessNotificationDCRDetail.setMessageId( businessNotification.getMessageId() );
        businessNotificationDCRDetail.setMessageType( dtoMessageTypeCode( businessNotification ) );
        businessNotificationDCRDetail.setSource( businessNotification.getSource() );
        businessNotificationDCRDetail.setDcrReferenceId( businessNotification.getDcrReferenceId() );
        businessNotificationDCRDetail.setDcrInitiator( businessNotification.getDcrInitiator() );
        businessNotificationDCRDetail.setFileName( dtoFileRecordFileName( businessNotification ) );
        // Same null-guarded Integer to String conversion as in toDataFileDetail.
        Integer fileVersion = dtoFileRecordFileVersion( businessNotification );
        if ( fileVersion != null ) {
            businessNotificationDCRDetail.setFileVersion( String.valueOf( fileVersion ) );
        }
        businessNotificationDCRDetail.setFileSize( dtoFileRecordFileSize( businessNotification ) );
        // Uses the DCR action mapping, so KEY_ROTATION yields null here while DELETE is kept.
        businessNotificationDCRDetail.setFileAction( toDCRActionEnum( dtoFileRecordFileAction( businessNotification ) ) );
        businessNotificationDCRDetail.setDataFormat( dtoFileRecordDataFormat( businessNotification ) );
        // Both timestamps are read from the same file record creationTime, so they always match.
        businessNotificationDCRDetail.setCreateDatetime( dtoFileRecordCreationTime( businessNotification ) );
        businessNotificationDCRDetail.setDcrCreationDatetime( dtoFileRecordCreationTime( businessNotification ) );
        businessNotificationDCRDetail.setStatus( baseCRPServiceResponseMapper.toMessageStatus( businessNotification.getMessageStatus() ) );

        return businessNotificationDCRDetail;
    }

    @Override
    public BusinessNotificationRecord toBusinessNotificationRecord(CRPMessageDTO message) {
        if ( message == null ) {
            return null;
        }

        BusinessNotificationRecord businessNotificationRecord = new BusinessNotificationRecord();

        businessNotificationRecord.setMessageId( message.getMessageId() );
        businessNotificationRecord.setMessageType( dtoMessageTypeCode( message ) );
        businessNotificationRecord.setSource( message.getSource() );
        // Reads creationTime directly from the message, so this record does not depend on the file
        // record at all. lastUpdateDatetime is never set.
        businessNotificationRecord.setCreateDatetime( message.getCreationTime() );
        businessNotificationRecord.setStatus( baseCRPServiceResponseMapper.toMessageStatus( message.getMessageStatus() ) );

        return businessNotificationRecord;
    }

    @Override
    public List<BusinessNotificationRecord> toBusinessNotificationRecords(Iterable<CRPMessageDTO> messages) {
        // A null iterable gives null, and an empty one gives an empty ArrayList.
        if ( messages == null ) {
            return null;
        }

        List<BusinessNotificationRecord> list = new ArrayList<BusinessNotificationRecord>();
        // Order follows iteration. A null element becomes a null entry, since
        // toBusinessNotificationRecord returns null for it.
        for ( CRPMessageDTO crpMessageDTO : messages ) {
            list.add( toBusinessNotificationRecord( crpMessageDTO ) );
        }

        return list;
    }

    /**
     * Null-safe read of messageType.code; the final null check returns the same value either way.
     */
    private String dtoMessageTypeCode(CRPMessageDTO cRPMessageDTO) {
        if ( cRPMessageDTO == null ) {
            return null;
        }
        MessageType messageType = cRPMessageDTO.getMessageType();
        if ( messageType == null ) {
            return null;
        }
        String code = messageType.getCode();
        if ( code == null ) {
            return null;
        }
        return code;
    }

    /**
     * Each file record helper below follows the same chain: a null message, a null file record or
     * a null field all give null, so callers need no guards of their own.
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
     * Returns the boxed Integer so callers can tell an absent version from zero before converting
     * it to String.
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

    private Integer dtoFileRecordFileSize(CRPMessageDTO cRPMessageDTO) {
        if ( cRPMessageDTO == null ) {
            return null;
        }
        FileRecordDTO fileRecord = cRPMessageDTO.getFileRecord();
        if ( fileRecord == null ) {
            return null;
        }
        Integer fileSize = fileRecord.getFileSize();
        if ( fileSize == null ) {
            return null;
        }
        return fileSize;
    }

    private FileAction dtoFileRecordFileAction(CRPMessageDTO cRPMessageDTO) {
        if ( cRPMessageDTO == null ) {
            return null;
        }
        FileRecordDTO fileRecord = cRPMessageDTO.getFileRecord();
        if ( fileRecord == null ) {
            return null;
        }
        FileAction fileAction = fileRecord.getFileAction();
        if ( fileAction == null ) {
            return null;
        }
        return fileAction;
    }

    /**
     * Supplies createDatetime in all three detail mappings and also dcrCreationDatetime in
     * toDCRDetail.
     */
    private Date dtoFileRecordCreationTime(CRPMessageDTO cRPMessageDTO) {
        if ( cRPMessageDTO == null ) {
            return null;
        }
        FileRecordDTO fileRecord = cRPMessageDTO.getFileRecord();
        if ( fileRecord == null ) {
            return null;
        }
        Date creationTime = fileRecord.getCreationTime();
        if ( creationTime == null ) {
            return null;
        }
        return creationTime;
    }

    private FileFormat dtoFileRecordFileFormat(CRPMessageDTO cRPMessageDTO) {
        if ( cRPMessageDTO == null ) {
            return null;
        }
        FileRecordDTO fileRecord = cRPMessageDTO.getFileRecord();
        if ( fileRecord == null ) {
            return null;
        }
        FileFormat fileFormat = fileRecord.getFileFormat();
        if ( fileFormat == null ) {
            return null;
        }
        return fileFormat;
    }

    /**
     * Returns the file record's dataFormat text unchanged; only toDCRDetail uses it.
     */
    private String dtoFileRecordDataFormat(CRPMessageDTO cRPMessageDTO) {
        if ( cRPMessageDTO == null ) {
            return null;
        }
        FileRecordDTO fileRecord = cRPMessageDTO.getFileRecord();
        if ( fileRecord == null ) {
            return null;
        }
        String dataFormat = fileRecord.getDataFormat();
        if ( dataFormat == null ) {
            return null;
        }
        return dataFormat;
    }
}
