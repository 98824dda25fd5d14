/*
 * Turns CRPMessageDTOs into CRPSystemReportRecords with four fields: message id, message-type
 * code, file name and creation time. The list method applies the single-record method to each
 * element in order. Two private helpers walk the nested paths and return null instead of throwing.
 */
package com.gitlab.fenteto.crp.gateway.icl.mapstruct;

import com.gitlab.fenteto.crp.gateway.icl.dto.CRPMessageDTO;
import com.gitlab.fenteto.crp.gateway.icl.dto.FileRecordDTO;
import com.gitlab.fenteto.crp.gateway.icl.enum_type.MessageType;
import com.gitlab.fenteto.crp.gateway.icl.model.CRPSystemReportRecord;

import java.util.ArrayList;
import java.util.List;

public class CRPSystemReportMapperImpl implements CRPSystemReportMapper {

    @Override
    public CRPSystemReportRecord toCRPSystemReportRecord(CRPMessageDTO crpMessageDTO) {
        if ( crpMessageDTO == null ) {
            return null;
        }

        CRPSystemReportRecord cRPSystemReportRecord = new CRPSystemReportRecord();

        cRPSystemReportRecord.setMessageId( crpMessageDTO.getMessageId() );
        // The record stores the message type's code string rather than the enum itself, and a DTO
        // without a type gives null.
        cRPSystemReportRecord.setMessageType( dtoMessageTypeCode( crpMessageDTO ) );
        cRPSystemReportRecord.setFilename( dtoFileRecordFileName( crpMessageDTO ) );
        cRPSystemReportRecord.setCreateDatetime( crpMessageDTO.getCreationTime() );

        return cRPSystemReportRecord;
    }

    @Override
    public List<CRPSystemReportRecord> toCRPSystemReportRecords(Iterable<CRPMessageDTO> crpMessageDTOs) {
        if ( crpMessageDTOs == null ) {
            return null;
        }

        // The list grows as it fills because an Iterable has no size. Null DTOs become null
        // records in the list.
        List<CRPSystemReportRecord> list = new ArrayList<CRPSystemReportRecord>();
        for ( CRPMessageDTO crpMessageDTO : crpMessageDTOs ) {
            list.add( toCRPSystemReportRecord( crpMessageDTO ) );
        }

        return list;
    }

    /**
     * Returns null when the DTO, its message type or the code is null, so records for untyped
     * messages can still be built.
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
     * Does the same null-safe walk, this time through the file record to its file name.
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
}
