/*
 * Declares the MapStruct conversions for approval requests across three layers: persistence
 * entities become DTOs, a live request entity becomes a history entity, and DTOs become model
 * records. Reference payloads are converted through ApprovalRequestReferenceMapper. The two
 * default methods turn the enum_type status enums into the model enums whenever a record is built.
 * Each list method applies the single-item method to every element in order.
 */
package com.gitlab.fenteto.crp.gateway.approval.mapstruct;

import com.gitlab.fenteto.crp.gateway.approval.dto.ApprovalRequestDTO;
import com.gitlab.fenteto.crp.gateway.approval.dto.ApprovalRequestHistoryDTO;
import com.gitlab.fenteto.crp.gateway.approval.entity.ApprovalRequest;
import com.gitlab.fenteto.crp.gateway.approval.entity.ApprovalRequestHistory;
import com.gitlab.fenteto.crp.gateway.approval.model.ApprovalRequestRecord;
import com.gitlab.fenteto.crp.gateway.approval.model.ApprovalStatus;
import com.gitlab.fenteto.crp.gateway.approval.model.ExecutionStatus;

import java.util.List;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.factory.Mappers;

/**
 * Listing the reference mapper lets the implementation delegate the reference field to that
 * mapper's toDTO default method.
 */
@Mapper(uses = {ApprovalRequestReferenceMapper.class})
public interface ApprovalRequestMapper {

    // Loads the implementation class found by MapStruct's Impl naming convention and exposes it as
    // a shared constant.
    ApprovalRequestMapper MAPPER = Mappers.getMapper(ApprovalRequestMapper.class);

    ApprovalRequestDTO toDTO(ApprovalRequest approvalRequest);

    List<ApprovalRequestDTO> toDTOs(Iterable<ApprovalRequest> approvalRequests);


    // A history row gets its own id and keeps the source id as originalId, and status is not
    // copied across.
    @Mapping(target = "id", ignore = true)
    @Mapping(target = "status", ignore = true)
    @Mapping(target = "originalId", source = "id")
    ApprovalRequestHistory toApprovalRequestHistory(ApprovalRequest approvalRequest);

    ApprovalRequestHistoryDTO toHistoryDTO(ApprovalRequestHistory approvalRequestHistory);

    List<ApprovalRequestHistoryDTO> toHistoryDTOs(Iterable<ApprovalRequestHistory> approvalRequestHistories);

    // requestType is the action type's code, or null when the type or its code is null.
    // referenceData is taken from the DTO's getReferenceData call rather than from a mapped source
    // property.
    @Mapping(target = "id", source = "id")
    @Mapping(target = "approvalRequestId", source = "requestId")
    @Mapping(target = "requestType", source = "approvalActionType.code")
    @Mapping(target = "status", source = "status")
    @Mapping(target = "requestUser", source = "requestUser")
    @Mapping(target = "createDatetime", source = "createdTime")
    @Mapping(target = "referenceData", expression = "java(dto.getReferenceData())")
    ApprovalRequestRecord toApprovalRequestRecord(ApprovalRequestDTO dto);

    List<ApprovalRequestRecord> toApprovalRequestRecords(Iterable<ApprovalRequestDTO> dtos);

    @Mapping(target = "id", source = "id")
    @Mapping(target = "originalId", source = "originalId")
    @Mapping(target = "approvalRequestId", source = "requestId")
    @Mapping(target = "requestType", source = "approvalActionType.code")
    @Mapping(target = "status", source = "status")
    @Mapping(target = "requestUser", source = "requestUser")
    @Mapping(target = "createDatetime", source = "createdTime")
    @Mapping(target = "referenceData", expression = "java(dto.getReferenceData())")
    @Mapping(target = "executionStatus", source = "execStatus")
    @Mapping(target = "executionErrorMsg", source = "execErrorMessage")
    @Mapping(target = "approveUser", source = "approveUser")
    @Mapping(target = "lastUpdateDatetime", source = "updatedTime")
    com.gitlab.fenteto.crp.gateway.approval.model.ApprovalRequestHistory toApprovalRequestHistoryRecord(ApprovalRequestHistoryDTO dto);

    List<com.gitlab.fenteto.crp.gateway.approval.model.ApprovalRequestHistory> toApprovalRequestHistoryRecords(Iterable<ApprovalRequestHistoryDTO> dtos);


    // Converts by constant name: a source constant X is looked up with the model enum's
    // fromValue("X"), so both enums must keep matching constant names. Null stays null.
    default ApprovalStatus toApprovalStatus(com.gitlab.fenteto.crp.gateway.approval.enum_type.ApprovalStatus status) {
        if (status == null) {
            return null;
        }
        return ApprovalStatus.fromValue(status.name());
    }

    default ExecutionStatus toExecutionStatus(com.gitlab.fenteto.crp.gateway.approval.enum_type.ExecutionStatus execStatus) {
        if (execStatus == null) {
            return null;
        }
        return ExecutionStatus.fromValue(execStatus.name());
    }

}
