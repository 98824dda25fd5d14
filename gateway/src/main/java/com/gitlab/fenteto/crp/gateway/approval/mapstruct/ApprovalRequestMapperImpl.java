/*
 * Implements the approval request conversions as field-by-field copies, and each returns null for
 * a null input. The entity-to-DTO methods hand the stored reference to the reference mapper and
 * rethrow its checked JSON error unchecked. The entity-to-history copy passes the reference
 * through unconverted. The DTO-to-record methods rename fields, reduce the action type to its code
 * and call the interface's default enum converters. List methods loop over the input with the
 * single-item method, so output order and size match the input.
 */
package com.gitlab.fenteto.crp.gateway.approval.mapstruct;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.gitlab.fenteto.crp.gateway.approval.dto.ApprovalRequestDTO;
import com.gitlab.fenteto.crp.gateway.approval.dto.ApprovalRequestHistoryDTO;
import com.gitlab.fenteto.crp.gateway.approval.entity.ApprovalRequest;
import com.gitlab.fenteto.crp.gateway.approval.entity.ApprovalRequestHistory;
import com.gitlab.fenteto.crp.gateway.approval.enum_type.ApprovalActionType;
import com.gitlab.fenteto.crp.gateway.approval.model.ApprovalRequestRecord;

import java.util.ArrayList;
import java.util.List;

import org.mapstruct.factory.Mappers;

public class ApprovalRequestMapperImpl implements ApprovalRequestMapper {

    /**
     * Used only by toDTO and toHistoryDTO to convert the stored reference into its DTO form.
     */
    private final ApprovalRequestReferenceMapper approvalRequestReferenceMapper = Mappers.getMapper(ApprovalRequestReferenceMapper.class);

    @Override
    public ApprovalRequestDTO toDTO(ApprovalRequest approvalRequest) {
        if ( approvalRequest == null ) {
            return null;
        }

        ApprovalRequestDTO approvalRequestDTO = new ApprovalRequestDTO();

        approvalRequestDTO.setId( approvalRequest.getId() );
        approvalRequestDTO.setRequestId( approvalRequest.getRequestId() );
        approvalRequestDTO.setApprovalActionType( approvalRequest.getApprovalActionType() );
        approvalRequestDTO.setUploadReferenceId( approvalRequest.getUploadReferenceId() );
        // The reference mapper parses JSON and declares JsonProcessingException, which this
        // interface method cannot throw. Any parse error therefore surfaces as a RuntimeException
        // wrapping it, and no DTO is returned.
        try {
            approvalRequestDTO.setApprovalRequestReference(approvalRequestReferenceMapper.toDTO(approvalRequest.getApprovalRequestReference()));
        } catch (JsonProcessingException e) {
            throw new RuntimeException(e);
        }
        approvalRequestDTO.setRequiredRole( approvalRequest.getRequiredRole() );
        approvalRequestDTO.setDepartment( approvalRequest.getDepartment() );
        approvalRequestDTO.setStatus( approvalRequest.getStatus() );
        approvalRequestDTO.setRequestUser( approvalRequest.getRequestUser() );
        approvalRequestDTO.setApproveUser( approvalRequest.getApproveUser() );
        approvalRequestDTO.setCreatedTime( approvalRequest.getCreatedTime() );
        approvalRequestDTO.setUpdatedTime( approvalRequest.getUpdatedTime() );

        return approvalRequestDTO;
    }

    @Override
    public List<ApprovalRequestDTO> toDTOs(Iterable<ApprovalRequest> approvalRequests) {
        if ( approvalRequests == null ) {
            return null;
        }

        // A null element yields a null entry because toDTO returns null for it, so the list size
        // always equals the element count.
        List<ApprovalRequestDTO> list = new ArrayList<ApprovalRequestDTO>();
        for ( ApprovalRequest approvalRequest : approvalRequests ) {
            list.add( toDTO( approvalRequest ) );
        }

        return list;
    }

    /**
     * Copies the live request into a new history entity. Its id becomes originalId, while id,
     * status, execStatus and execErrorMessage are left as the new entity's defaults.
     */
    @Override
    public ApprovalRequestHistory toApprovalRequestHistory(ApprovalRequest approvalRequest) {
        if ( approvalRequest == null ) {
            return null;
        }

        ApprovalRequestHistory approvalRequestHistory = new ApprovalRequestHistory();

        approvalRequestHistory.setOriginalId( approvalRequest.getId() );
        approvalRequestHistory.setRequestId( approvalRequest.getRequestId() );
        approvalRequestHistory.setApprovalActionType( approvalRequest.getApprovalActionType() );
        approvalRequestHistory.setUploadReferenceId( approvalRequest.getUploadReferenceId() );
        // The reference entity is passed as it is, not converted, so no JSON parsing happens here
        // and this method throws nothing checked.
        approvalRequestHistory.setApprovalRequestReference( approvalRequest.getApprovalRequestReference() );
        approvalRequestHistory.setRequiredRole( approvalRequest.getRequiredRole() );
        approvalRequestHistory.setDepartment( approvalRequest.getDepartment() );
        approvalRequestHistory.setRequestUser( approvalRequest.getRequestUser() );
        approvalRequestHistory.setApproveUser( approvalRequest.getApproveUser() );
        approvalRequestHistory.setCreatedTime( approvalRequest.getCreatedTime() );
        approvalRequestHistory.setUpdatedTime( approvalRequest.getUpdatedTime() );

        return approvalRequestHistory;
    }

    /**
     * Converts a stored history row for reading, including the execution outcome fields that toDTO
     * does not have.
     */
    @Override
    public ApprovalRequestHistoryDTO toHistoryDTO(ApprovalRequestHistory approvalRequestHistory) {
        if ( approvalRequestHistory == null ) {
            return null;
        }

        ApprovalRequestHistoryDTO approvalRequestHistoryDTO = new ApprovalRequestHistoryDTO();

        approvalRequestHistoryDTO.setId( approvalRequestHistory.getId() );
        approvalRequestHistoryDTO.setOriginalId( approvalRequestHistory.getOriginalId() );
        approvalRequestHistoryDTO.setRequestId( approvalRequestHistory.getRequestId() );
        approvalRequestHistoryDTO.setApprovalActionType( approvalRequestHistory.getApprovalActionType() );
        approvalRequestHistoryDTO.setUploadReferenceId( approvalRequestHistory.getUploadReferenceId() );
        // Same wrapping as in toDTO: malformed params JSON on a history row fails the whole
        // conversion with a RuntimeException.
        try {
            approvalRequestHistoryDTO.setApprovalRequestReference(approvalRequestReferenceMapper.toDTO(approvalRequestHistory.getApprovalRequestReference()));
        } catch (JsonProcessingException e) {
            throw new RuntimeException(e);
        }
        approvalRequestHistoryDTO.setRequiredRole( approvalRequestHistory.getRequiredRole() );
        approvalRequestHistoryDTO.setDepartment( approvalRequestHistory.getDepartment() );
        // status and execStatus stay as enum_type values here. They become model enums only later,
        // in toApprovalRequestHistoryRecord.
        approvalRequestHistoryDTO.setStatus( approvalRequestHistory.getStatus() );
        approvalRequestHistoryDTO.setExecStatus( approvalRequestHistory.getExecStatus() );
        approvalRequestHistoryDTO.setExecErrorMessage( approvalRequestHistory.getExecErrorMessage() );
        approvalRequestHistoryDTO.setRequestUser( approvalRequestHistory.getRequestUser() );
        approvalRequestHistoryDTO.setApproveUser( approvalRequestHistory.getApproveUser() );
        approvalRequestHistoryDTO.setCreatedTime( approvalRequestHistory.getCreatedTime() );
        approvalRequestHistoryDTO.setUpdatedTime( approvalRequestHistory.getUpdatedTime() );

        return approvalRequestHistoryDTO;
    }

    @Override
    public List<ApprovalRequestHistoryDTO> toHistoryDTOs(Iterable<ApprovalRequestHistory> approvalRequestHistories) {
        if ( approvalRequestHistories == null ) {
            return null;
        }

        List<ApprovalRequestHistoryDTO> list = new ArrayList<ApprovalRequestHistoryDTO>();
        for ( ApprovalRequestHistory approvalRequestHistory : approvalRequestHistories ) {
            list.add( toHistoryDTO( approvalRequestHistory ) );
        }

        return list;
    }

    /**
     * Builds the outward record from a DTO and keeps only id, request id, type code, status,
     * request user, creation time and reference data. Department, required role, upload reference
     * and approver are dropped.
     */
    @Override
    public ApprovalRequestRecord toApprovalRequestRecord(ApprovalRequestDTO dto) {
        if ( dto == null ) {
            return null;
        }

        ApprovalRequestRecord approvalRequestRecord = new ApprovalRequestRecord();

        approvalRequestRecord.setId( dto.getId() );
        approvalRequestRecord.setApprovalRequestId( dto.getRequestId() );
        // Example: an action type whose getCode returns "X" gives requestType "X", while a null
        // action type gives null instead of a NullPointerException.
        approvalRequestRecord.setRequestType( dtoApprovalActionTypeCode( dto ) );
        approvalRequestRecord.setStatus( toApprovalStatus( dto.getStatus() ) );
        approvalRequestRecord.setRequestUser( dto.getRequestUser() );
        approvalRequestRecord.setCreateDatetime( dto.getCreatedTime() );
        // referenceData is read through the DTO getter named in the interface's expression, not
        // from a mapped source property.
        approvalRequestRecord.setReferenceData( dto.getReferenceData() );

        return approvalRequestRecord;
    }

    /**
     * Null elements yield null records, so positions stay aligned with the input.
     */
    @Override
    public List<ApprovalRequestRecord> toApprovalRequestRecords(Iterable<ApprovalRequestDTO> dtos) {
        if ( dtos == null ) {
            return null;
        }

        List<ApprovalRequestRecord> list = new ArrayList<ApprovalRequestRecord>();
        for ( ApprovalRequestDTO approvalRequestDTO : dtos ) {
            list.add( toApprovalRequestRecord( approvalRequestDTO ) );
        }

        return list;
    }

    /**
     * Works like toApprovalRequestRecord and adds the history fields: originalId, execution status
     * and error message, approver, and updated time, which is renamed to lastUpdateDatetime.
     */
    @Override
    public com.gitlab.fenteto.crp.gateway.approval.model.ApprovalRequestHistory toApprovalRequestHistoryRecord(ApprovalRequestHistoryDTO dto) {
        if ( dto == null ) {
            return null;
        }

        com.gitlab.fenteto.crp.gateway.approval.model.ApprovalRequestHistory approvalRequestHistory = new com.gitlab.fenteto.crp.gateway.approval.model.ApprovalRequestHistory();

        approvalRequestHistory.setId( dto.getId() );
        approvalRequestHistory.setOriginalId( dto.getOriginalId() );
        approvalRequestHistory.setApprovalRequestId( dto.getRequestId() );
        approvalRequestHistory.setRequestType( dtoApprovalActionTypeCode1( dto ) );
        approvalRequestHistory.setStatus( toApprovalStatus( dto.getStatus() ) );
        approvalRequestHistory.setRequestUser( dto.getRequestUser() );
        approvalRequestHistory.setCreateDatetime( dto.getCreatedTime() );
        // Both status conversions go through the interface defaults, which match constants by name
        // and pass null through.
        approvalRequestHistory.setExecutionStatus( toExecutionStatus( dto.getExecStatus() ) );
        approvalRequestHistory.setExecutionErrorMsg( dto.getExecErrorMessage() );
        approvalRequestHistory.setApproveUser( dto.getApproveUser() );
        approvalRequestHistory.setLastUpdateDatetime( dto.getUpdatedTime() );
        approvalRequestHistory.setReferenceData( dto.getReferenceData() );

        return approvalRequestHistory;
    }

    @Override
    public List<com.gitlab.fenteto.crp.gateway.approval.model.ApprovalRequestHistory> toApprovalRequestHistoryRecords(Iterable<ApprovalRequestHistoryDTO> dtos) {
        if ( dtos == null ) {
            return null;
        }

        List<com.gitlab.fenteto.crp.gateway.approval.model.ApprovalRequestHistory> list = new ArrayList<com.gitlab.fenteto.crp.gateway.approval.model.ApprovalRequestHistory>();
        for ( ApprovalRequestHistoryDTO approvalRequestHistoryDTO : dtos ) {
            list.add( toApprovalRequestHistoryRecord( approvalRequestHistoryDTO ) );
        }

        return list;
    }

    /**
     * Null-safe walk from the DTO to approvalActionType to code. Each null step returns null, so
     * the final check returns the same value either way.
     */
    private String dtoApprovalActionTypeCode(ApprovalRequestDTO approvalRequestDTO) {
        if ( approvalRequestDTO == null ) {
            return null;
        }
        ApprovalActionType approvalActionType = approvalRequestDTO.getApprovalActionType();
        if ( approvalActionType == null ) {
            return null;
        }
        String code = approvalActionType.getCode();
        if ( code == null ) {
            return null;
        }
        return code;
    }

    /**
     * Same walk as dtoApprovalActionTypeCode, but taking the history DTO.
     */
    private String dtoApprovalActionTypeCode1(ApprovalRequestHistoryDTO approvalRequestHistoryDTO) {
        if ( approvalRequestHistoryDTO == null ) {
            return null;
        }
        ApprovalActionType approvalActionType = approvalRequestHistoryDTO.getApprovalActionType();
        if ( approvalActionType == null ) {
            return null;
        }
        String code = approvalActionType.getCode();
        if ( code == null ) {
            return null;
        }
        return code;
    }
}
