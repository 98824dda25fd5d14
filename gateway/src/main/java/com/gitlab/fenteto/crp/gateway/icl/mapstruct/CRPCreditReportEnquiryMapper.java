/*
 * Declares how a stored file-upload request DTO becomes the two credit report enquiry views: a
 * summary record for listings and a fuller detail record. Dotted source paths read message and
 * file fields from the nested crpMessage and its fileRecord. Type conversions for fields such as
 * action type, channel and status come from methods of BaseCRPServiceResponseMapper, named in
 * uses. Callers reach the concrete class in this package through MAPPER.
 */
package com.gitlab.fenteto.crp.gateway.icl.mapstruct;

import com.gitlab.fenteto.crp.gateway.icl.dto.CRPFileUploadRequestDTO;
import com.gitlab.fenteto.crp.gateway.icl.model.CreditReportEnquiryRecord;
import com.gitlab.fenteto.crp.gateway.icl.model.CreditReportEnquiryRecordDetail;

import java.util.List;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.Mappings;
import org.mapstruct.factory.Mappers;

/**
 * MapStruct mapper for Credit Report Enquiry entities.
 * Maps CRPFileUploadRequestDTO to
 * CreditReportEnquiryRecord (list view) and CreditReportEnquiryRecordDetail (detail view).
 */
@Mapper(uses = BaseCRPServiceResponseMapper.class)
public interface CRPCreditReportEnquiryMapper {

    /**
     * Mappers.getMapper loads the class named after this interface with an Impl suffix through the
     * class loader, so callers use this one shared instance instead of constructing their own.
     */
    CRPCreditReportEnquiryMapper MAPPER = Mappers.getMapper(CRPCreditReportEnquiryMapper.class);

    // List view mapping
    @Mappings({
        // The summary keeps only list columns: approver, file version, size, action and the
        // resolved remark are left out. Renamed targets such as user from createdUserName and
        // createDatetime from creationTime must stay in step with the implementation class, which
        // calls each setter explicitly. The originalFilename expression is Java source that names
        // the parameter dto, so renaming the parameter breaks it.
        @Mapping(target = "id", source = "id"),
        @Mapping(target = "messageId", source = "crpMessage.messageId"),
        @Mapping(target = "filename", source = "crpMessage.fileRecord.fileName"),
        @Mapping(target = "actionType", source = "actionType"),
        @Mapping(target = "recordCount", source = "recordCount"),
        @Mapping(target = "channel", source = "channel"),
        @Mapping(target = "user", source = "createdUserName"),
        @Mapping(target = "departmentCode", source = "departmentCode"),
        @Mapping(target = "createDatetime", source = "creationTime"),
        @Mapping(target = "status", source = "status"),
        @Mapping(target = "resolved", source = "resolved"),
        @Mapping(target = "messageRemark", source = "messageRemark"),
        @Mapping(target = "targetedCRAs", source = "targetedCRAs"),
        @Mapping(target = "originalFilename", expression = "java(dto.getOriginalFileName())")
    })
    CreditReportEnquiryRecord toCreditReportEnquiryRecord(CRPFileUploadRequestDTO dto);
    /**
     * Maps each element with the single-record method in iteration order; a null iterable gives
     * null and a null element becomes a null entry.
     */
    List<CreditReportEnquiryRecord> toCreditReportEnquiryRecords(Iterable<CRPFileUploadRequestDTO> dtos);

    // Detail view mapping
    @Mappings({
        // The detail view adds approver, file version, size and action, and maps resolvedRemark
        // onto resolvedMessage. The crpResponse, craResponses and creditReports targets are
        // ignored, so this method never fills them. The originalFilename expression names the
        // parameter dto, like the one in the list view.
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
        @Mapping(target = "fileAction", source = "crpMessage.fileRecord.fileAction"),
        @Mapping(target = "recordCount", source = "recordCount"),
        @Mapping(source = "targetedCRAs", target = "targetedCRAs"),
        @Mapping(target = "createDatetime", source = "creationTime"),
        @Mapping(target = "status", source = "status"),
        @Mapping(target = "messageRemark", source = "messageRemark"),
        @Mapping(target = "crpResponse", ignore = true),
        @Mapping(target = "craResponses", ignore = true),
        @Mapping(target = "creditReports", ignore = true),
        @Mapping(target = "resolved", source = "resolved"),
        @Mapping(target = "resolvedMessage", source = "resolvedRemark"),
        @Mapping(target = "originalFilename", expression = "java(dto.getOriginalFileName())")
    })
    CreditReportEnquiryRecordDetail toCreditReportEnquiryRecordDetail(CRPFileUploadRequestDTO dto);
}
