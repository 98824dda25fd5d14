/*
 * Declares how a stored file-upload request DTO becomes the data submission views: a summary
 * record for listings and a detail record. Besides message and file fields read from crpMessage
 * and its fileRecord, both views read a reference id from a nested dcrMessage. The file format
 * comes from a Java expression that calls dto.getFileFormat(). Type conversions can draw on
 * methods of BaseCRPServiceResponseMapper, named in uses.
 */
package com.gitlab.fenteto.crp.gateway.icl.mapstruct;

import com.gitlab.fenteto.crp.gateway.icl.dto.CRPFileUploadRequestDTO;
import com.gitlab.fenteto.crp.gateway.icl.model.DataSubmissionRecord;
import com.gitlab.fenteto.crp.gateway.icl.model.DataSubmissionRecordDetail;

import java.util.List;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.Mappings;
import org.mapstruct.factory.Mappers;

/**
 * MapStruct mapper for Data Submission entities.
 * Maps CRPFileUploadRequestDTO to
 * DataSubmissionRecord (list view) and DataSubmissionRecordDetail (detail view).
 */
@Mapper(uses = BaseCRPServiceResponseMapper.class)
public interface CRPDataSubmissionMapper {

    /**
     * Mappers.getMapper loads the class named after this interface with an Impl suffix through the
     * class loader. If no such class is on the class path, the lookup throws when the interface is
     * first initialized.
     */
    CRPDataSubmissionMapper MAPPER = Mappers.getMapper(CRPDataSubmissionMapper.class);

    // List view mapping
    @Mappings({
        // In the list view, dcrReferenceId comes from dcrMessage, while messageId and filename
        // come from crpMessage, so one DTO feeds the record from both nested messages. The
        // fileFormat and originalFilename expressions are written against the parameter name dto,
        // and renaming the parameter breaks them.
        @Mapping(target = "id", source = "id"),
        @Mapping(target = "messageId", source = "crpMessage.messageId"),
        @Mapping(target = "filename", source = "crpMessage.fileRecord.fileName"),
        @Mapping(target = "fileFormat", expression = "java(dto.getFileFormat())"),
        @Mapping(target = "actionType", source = "actionType"),
        @Mapping(target = "dcrReferenceId", source = "dcrMessage.dcrReferenceId"),
        @Mapping(target = "recordCount", source = "recordCount"),
        @Mapping(target = "channel", source = "channel"),
        @Mapping(target = "user", source = "createdUserName"),
        @Mapping(target = "departmentCode", source = "departmentCode"),
        @Mapping(target = "createDatetime", source = "creationTime"),
        @Mapping(target = "status", source = "status"),
        @Mapping(target = "resolved", source = "resolved"),
        @Mapping(target = "messageRemark", source = "messageRemark"),
        @Mapping(target = "originalFilename", expression = "java(dto.getOriginalFileName())")
    })
    DataSubmissionRecord toDataSubmissionRecord(CRPFileUploadRequestDTO dto);
    /**
     * Applies toDataSubmissionRecord to each element of the iterable and collects the results in a
     * List, in iteration order.
     */
    List<DataSubmissionRecord> toDataSubmissionRecords(Iterable<CRPFileUploadRequestDTO> dtos);

    // Detail view mapping
    @Mappings({
        // The detail view adds approver, file version, size and action, dcrInitiator and
        // errorMessage to the list fields. It also maps resolvedRemark onto resolvedMessage. The
        // crpResponse and craResponses targets are ignored, so this method leaves them unset.
        @Mapping(target = "id", source = "id"),
        @Mapping(target = "messageId", source = "crpMessage.messageId"),
        @Mapping(target = "actionType", source = "actionType"),
        @Mapping(target = "channel", source = "channel"),
        @Mapping(target = "user", source = "createdUserName"),
        @Mapping(target = "approvedUserName", source = "approvedUserName"),
        @Mapping(target = "departmentCode", source = "departmentCode"),
        @Mapping(target = "filename", source = "crpMessage.fileRecord.fileName"),
        @Mapping(target = "fileVersion", source = "crpMessage.fileRecord.fileVersion"),
        @Mapping(target = "fileSize", source = "crpMessage.fileRecord.fileSize"),
        @Mapping(target = "fileFormat", expression = "java(dto.getFileFormat())"),
        @Mapping(target = "fileAction", source = "crpMessage.fileRecord.fileAction"),
        @Mapping(target = "recordCount", source = "recordCount"),
        @Mapping(target = "dcrReferenceId", source = "dcrMessage.dcrReferenceId"),
        @Mapping(target = "dcrInitiator", source = "dcrMessage.dcrInitiator"),
        @Mapping(target = "createDatetime", source = "creationTime"),
        @Mapping(target = "status", source = "status"),
        @Mapping(target = "messageRemark", source = "messageRemark"),
        @Mapping(target = "crpResponse", ignore = true),
        @Mapping(target = "craResponses", ignore = true),
        @Mapping(target = "resolved", source = "resolved"),
        @Mapping(target = "resolvedMessage", source = "resolvedRemark"),
        @Mapping(target = "errorMessage", source = "errorMessage"),
        @Mapping(target = "originalFilename", expression = "java(dto.getOriginalFileName())")
    })
    DataSubmissionRecordDetail toDataSubmissionRecordDetail(CRPFileUploadRequestDTO dto);
}
