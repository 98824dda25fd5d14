/*
 * Implements the enquiry mapper by copying fields from a CRPFileUploadRequestDTO into a new
 * summary or detail object, one setter per field. Nested values come from private helpers that
 * walk dto, crpMessage and fileRecord and give null at the first missing link, so a DTO without a
 * message or file record still maps. Action type, channel, status and file action pass through the
 * shared BaseCRPServiceResponseMapper. The list method reuses the single-record method for each
 * element.
 */
package com.gitlab.fenteto.crp.gateway.icl.mapstruct;

import com.gitlab.fenteto.crp.gateway.icl.dto.CRPFileUploadRequestDTO;
import com.gitlab.fenteto.crp.gateway.icl.dto.CRPMessageDTO;
import com.gitlab.fenteto.crp.gateway.icl.dto.FileRecordDTO;
import com.gitlab.fenteto.crp.gateway.icl.message.model.enum_type.FileAction;
import com.gitlab.fenteto.crp.gateway.icl.model.CreditReportEnquiryRecord;
import com.gitlab.fenteto.crp.gateway.icl.model.CreditReportEnquiryRecordDetail;

import java.util.ArrayList;
import java.util.List;

import org.mapstruct.factory.Mappers;

public class CRPCreditReportEnquiryMapperImpl implements CRPCreditReportEnquiryMapper {

    /**
     * Obtained once per mapper instance and used for every type conversion; it is the only field,
     * so results never depend on which method ran before.
     */
    private final BaseCRPServiceResponseMapper baseCRPServiceResponseMapper = Mappers.getMapper( BaseCRPServiceResponseMapper.class );

    @Override
    public CreditReportEnquiryRecord toCreditReportEnquiryRecord(CRPFileUploadRequestDTO dto) {
        // A null DTO gives null rather than an empty record, which is why the list method can
        // produce null entries.
        if ( dto == null ) {
            return null;
        }

        CreditReportEnquiryRecord creditReportEnquiryRecord = new CreditReportEnquiryRecord();

        creditReportEnquiryRecord.setId( dto.getId() );
        // Both nested lookups go through the null-tolerant helpers: a DTO with no crpMessage
        // leaves messageId and filename null instead of throwing.
        creditReportEnquiryRecord.setMessageId( dtoCrpMessageMessageId( dto ) );
        creditReportEnquiryRecord.setFilename( dtoCrpMessageFileRecordFileName( dto ) );
        // Action type, channel and status are converted by the base mapper; what each conversion
        // returns for a null input is decided there.
        creditReportEnquiryRecord.setActionType( baseCRPServiceResponseMapper.toCreditReportEnquiryType( dto.getActionType() ) );
        creditReportEnquiryRecord.setRecordCount( dto.getRecordCount() );
        creditReportEnquiryRecord.setChannel( baseCRPServiceResponseMapper.toSubmissionChannel( dto.getChannel() ) );
        creditReportEnquiryRecord.setUser( dto.getCreatedUserName() );
        creditReportEnquiryRecord.setDepartmentCode( dto.getDepartmentCode() );
        creditReportEnquiryRecord.setCreateDatetime( dto.getCreationTime() );
        creditReportEnquiryRecord.setStatus( baseCRPServiceResponseMapper.toRecordStatus( dto.getStatus() ) );
        creditReportEnquiryRecord.setResolved( dto.getResolved() );
        creditReportEnquiryRecord.setMessageRemark( dto.getMessageRemark() );
        // The CRA list is copied into a new ArrayList, so later changes to the DTO's list do not
        // show in the record. When the DTO list is null the setter is skipped entirely.
        List<String> list = dto.getTargetedCRAs();
        if ( list != null ) {
            creditReportEnquiryRecord.setTargetedCRAs( new ArrayList<String>( list ) );
        }
        // Read straight from the DTO getter, matching the expression declared on the interface.
        creditReportEnquiryRecord.setOriginalFilename( dto.getOriginalFileName() );

        return creditReportEnquiryRecord;
    }

    @Override
    public List<CreditReportEnquiryRecord> toCreditReportEnquiryRecords(Iterable<CRPFileUploadRequestDTO> dtos) {
        // Null input gives null, not an empty list; an empty iterable gives an empty ArrayList.
        if ( dtos == null ) {
            return null;
        }

        List<CreditReportEnquiryRecord> list = new ArrayList<CreditReportEnquiryRecord>();
        // Output keeps iteration order and size: three DTOs with a null in the middle give a
        // three-element list with null in the middle.
        for ( CRPFileUploadRequestDTO cRPFileUploadRequestDTO : dtos ) {
            list.add( toCreditReportEnquiryRecord( cRPFileUploadRequestDTO ) );
        }

        return list;
    }

    @Override
    public CreditReportEnquiryRecordDetail toCreditReportEnquiryRecordDetail(CRPFileUploadRequestDTO dto) {
        if ( dto == null ) {
            return null;
        }

        CreditReportEnquiryRecordDetail creditReportEnquiryRecordDetail = new CreditReportEnquiryRecordDetail();

        creditReportEnquiryRecordDetail.setId( dto.getId() );
        creditReportEnquiryRecordDetail.setMessageId( dtoCrpMessageMessageId( dto ) );
        creditReportEnquiryRecordDetail.setActionType( baseCRPServiceResponseMapper.toCreditReportEnquiryType( dto.getActionType() ) );
        creditReportEnquiryRecordDetail.setChannel( baseCRPServiceResponseMapper.toSubmissionChannel( dto.getChannel() ) );
        creditReportEnquiryRecordDetail.setUser( dto.getCreatedUserName() );
        creditReportEnquiryRecordDetail.setApprovedUserName( dto.getApprovedUserName() );
        creditReportEnquiryRecordDetail.setDepartmentCode( dto.getDepartmentCode() );
        creditReportEnquiryRecordDetail.setFilename( dtoCrpMessageFileRecordFileName( dto ) );
        // The file record holds the version as an Integer, while the detail view takes a String.
        // Version 3 becomes "3", and a break anywhere along crpMessage, fileRecord, fileVersion
        // skips the setter, so the field is never given the text "null" that String.valueOf would
        // produce.
        Integer fileVersion = dtoCrpMessageFileRecordFileVersion(dto);
        if (fileVersion != null) {
            creditReportEnquiryRecordDetail.setFileVersion(String.valueOf(fileVersion));
        }
        creditReportEnquiryRecordDetail.setFileSize( dtoCrpMessageFileRecordFileSize( dto ) );
        // The raw FileAction is read through the helper and converted by the base mapper; a broken
        // chain hands the conversion null.
        creditReportEnquiryRecordDetail.setFileAction( baseCRPServiceResponseMapper.toCreditReportEnquiryFileActionEnum( dtoCrpMessageFileRecordFileAction( dto ) ) );
        creditReportEnquiryRecordDetail.setRecordCount( dto.getRecordCount() );
        // Copied like the list view, so the detail never shares the DTO's CRA list object.
        List<String> list = dto.getTargetedCRAs();
        if ( list != null ) {
            creditReportEnquiryRecordDetail.setTargetedCRAs( new ArrayList<String>( list ) );
        }
        creditReportEnquiryRecordDetail.setCreateDatetime( dto.getCreationTime() );
        creditReportEnquiryRecordDetail.setStatus( baseCRPServiceResponseMapper.toRecordStatus( dto.getStatus() ) );
        creditReportEnquiryRecordDetail.setMessageRemark( dto.getMessageRemark() );
        creditReportEnquiryRecordDetail.setResolved( dto.getResolved() );
        // The DTO's resolvedRemark lands in resolvedMessage; crpResponse, craResponses and
        // creditReports are never set here.
        creditReportEnquiryRecordDetail.setResolvedMessage( dto.getResolvedRemark() );
        creditReportEnquiryRecordDetail.setOriginalFilename( dto.getOriginalFileName() );

        return creditReportEnquiryRecordDetail;
    }

    /**
     * Each private helper follows one dotted source path and returns null as soon as any link is
     * null. The last check before returning the value leaves the result unchanged.
     */
    private String dtoCrpMessageMessageId(CRPFileUploadRequestDTO cRPFileUploadRequestDTO) {
        if ( cRPFileUploadRequestDTO == null ) {
            return null;
        }
        CRPMessageDTO crpMessage = cRPFileUploadRequestDTO.getCrpMessage();
        if ( crpMessage == null ) {
            return null;
        }
        String messageId = crpMessage.getMessageId();
        if ( messageId == null ) {
            return null;
        }
        return messageId;
    }

    /**
     * Used by both public methods for the filename field, following dto, crpMessage, fileRecord,
     * fileName.
     */
    private String dtoCrpMessageFileRecordFileName(CRPFileUploadRequestDTO cRPFileUploadRequestDTO) {
        if ( cRPFileUploadRequestDTO == null ) {
            return null;
        }
        CRPMessageDTO crpMessage = cRPFileUploadRequestDTO.getCrpMessage();
        if ( crpMessage == null ) {
            return null;
        }
        FileRecordDTO fileRecord = crpMessage.getFileRecord();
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
     * Feeds the String conversion in the detail method, which uses this null-on-break result to
     * decide whether to set the version at all.
     */
    private Integer dtoCrpMessageFileRecordFileVersion(CRPFileUploadRequestDTO cRPFileUploadRequestDTO) {
        if ( cRPFileUploadRequestDTO == null ) {
            return null;
        }
        CRPMessageDTO crpMessage = cRPFileUploadRequestDTO.getCrpMessage();
        if ( crpMessage == null ) {
            return null;
        }
        FileRecordDTO fileRecord = crpMessage.getFileRecord();
        if ( fileRecord == null ) {
            return null;
        }
        Integer fileVersion = fileRecord.getFileVersion();
        if ( fileVersion == null ) {
            return null;
        }
        return fileVersion;
    }

    /**
     * File size stays an Integer end to end, so a null here passes straight to the setter.
     */
    private Integer dtoCrpMessageFileRecordFileSize(CRPFileUploadRequestDTO cRPFileUploadRequestDTO) {
        if ( cRPFileUploadRequestDTO == null ) {
            return null;
        }
        CRPMessageDTO crpMessage = cRPFileUploadRequestDTO.getCrpMessage();
        if ( crpMessage == null ) {
            return null;
        }
        FileRecordDTO fileRecord = crpMessage.getFileRecord();
        if ( fileRecord == null ) {
            return null;
        }
        Integer fileSize = fileRecord.getFileSize();
        if ( fileSize == null ) {
            return null;
        }
        return fileSize;
    }

    /**
     * Returns the raw FileAction; conversion to the detail view's type happens in the caller
     * through the base mapper.
     */
    private FileAction dtoCrpMessageFileRecordFileAction(CRPFileUploadRequestDTO cRPFileUploadRequestDTO) {
        if ( cRPFileUploadRequestDTO == null ) {
            return null;
        }
        CRPMessageDTO crpMessage = cRPFileUploadRequestDTO.getCrpMessage();
        if ( crpMessage == null ) {
            return null;
        }
        FileRecordDTO fileRecord = crpMessage.getFileRecord();
        if ( fileRecord == null ) {
            return null;
        }
        FileAction fileAction = fileRecord.getFileAction();
        if ( fileAction == null ) {
            return null;
        }
        return fileAction;
    }
}
