/*
 * Exposes the approval operations of ApprovalApi by turning request parameters into calls on the
 * injected approval management service and wrapping the results in typed success responses. The
 * approve, reject and cancel endpoints each pass the path id to one service call, catch
 * ServiceException and return the result of handleServiceException, and otherwise answer HTTP 200
 * with a generic success body. The two list endpoints build a criteria object from whichever
 * optional filters were supplied, ask the service for a PageDTO, and copy its paging metadata and
 * mapped records into a page model inside the response. Each endpoint carries an ActivityLog
 * annotation that records the action as an approval edit or view.
 */
package com.gitlab.fenteto.crp.gateway.approval.api.controller;

import com.gitlab.fenteto.crp.gateway.approval.api.ApprovalApi;
import com.gitlab.fenteto.crp.gateway.approval.dto.ApprovalRequestDTO;
import com.gitlab.fenteto.crp.gateway.approval.dto.ApprovalRequestHistoryDTO;
import com.gitlab.fenteto.crp.gateway.approval.dto.criteria.ListApprovalRequestCriteria;
import com.gitlab.fenteto.crp.gateway.approval.dto.criteria.ListApprovalRequestHistoryCriteria;
import com.gitlab.fenteto.crp.gateway.approval.enum_type.ApprovalActionType;
import com.gitlab.fenteto.crp.gateway.approval.enum_type.ApprovalStatus;
import com.gitlab.fenteto.crp.gateway.approval.enum_type.ExecutionStatus;
import com.gitlab.fenteto.crp.gateway.approval.mapstruct.ApprovalRequestMapper;
import com.gitlab.fenteto.crp.gateway.approval.model.ApprovalRequestHistoryPage;
import com.gitlab.fenteto.crp.gateway.approval.model.ApprovalRequestHistoryResponse;
import com.gitlab.fenteto.crp.gateway.approval.model.ApprovalRequestRecordPage;
import com.gitlab.fenteto.crp.gateway.approval.model.ApprovalRequestResponse;
import com.gitlab.fenteto.crp.gateway.approval.service.IApprovalManagementService;
import com.gitlab.fenteto.crp.gateway.controller.BaseApiController;
import com.gitlab.fenteto.crp.gateway.dto.PageDTO;
import com.gitlab.fenteto.crp.gateway.exception.ServiceException;
import com.gitlab.fenteto.crp.gateway.http.annotation.HttpRequestLog;
import com.gitlab.fenteto.crp.gateway.model.GenericApiResponse;
import com.gitlab.fenteto.crp.gateway.system.activity.annotation.ActivityLog;
import com.gitlab.fenteto.crp.gateway.system.activity.enum_type.ActivityActionType;
import com.gitlab.fenteto.crp.gateway.system.activity.enum_type.ActivityCategory;
import com.gitlab.fenteto.crp.gateway.system.activity.enum_type.ActivityType;
import com.gitlab.fenteto.crp.gateway.utils.GenericApiResponseUtils;

import io.swagger.annotations.ApiParam;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import jakarta.validation.Valid;
import jakarta.validation.constraints.Size;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.format.annotation.DateTimeFormat;
import org.springframework.http.ResponseEntity;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.stereotype.Controller;
import org.springframework.util.StringUtils;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestParam;

@Controller
@HttpRequestLog
public class ApprovalApiController extends BaseApiController implements ApprovalApi {

    /**
     * The single collaborator used by every endpoint; Spring injects it into the field, so it is
     * only null if the class is built outside the container.
     */
    @Autowired
    private IApprovalManagementService approvalManagementService;

    /**
     * Allowed for callers holding the API authority or role 301. The activity message appends
     * params[0], the id argument, so approving id 42 logs 'Approve the approval request with ID:
     * 42'.
     */
    @Override
    @PreAuthorize("hasAuthority('API') || hasRole('301')")
    @ActivityLog(
            category = ActivityCategory.APPROVAL,
            type = ActivityType.APPROVAL,
            actionType = ActivityActionType.EDIT,
            messageExpression = "'Approve the approval request with ID: ' + params[0]"
    )
    public ResponseEntity<GenericApiResponse> approveApprovalRequest(@ApiParam(value = "The ID of the approval request", required = true) @PathVariable("id") Long id) {
        // Only ServiceException is turned into an error response here; any other runtime exception
        // from the service leaves the method without being caught.
        try {
            approvalManagementService.approveRequestById(id);
        } catch (ServiceException e) {
            // The early return skips the success body, so a failed approval never reports success.
            return handleServiceException(e, GenericApiResponse.class);
        }
        // Reached only when the service call returned normally; the body is created from the
        // response type alone and carries no data.
        GenericApiResponse response = GenericApiResponseUtils.successResponse(GenericApiResponse.class);
        return ResponseEntity.ok(response);
    }

    /**
     * Same guard and error handling as approval; only the service call and the logged verb differ,
     * e.g. id 7 logs 'Reject the approval request with ID: 7'.
     */
    @Override
    @PreAuthorize("hasAuthority('API') || hasRole('301')")
    @ActivityLog(
            category = ActivityCategory.APPROVAL,
            type = ActivityType.APPROVAL,
            actionType = ActivityActionType.EDIT,
            messageExpression = "'Reject the approval request with ID: ' + params[0]"
    )
    public ResponseEntity<GenericApiResponse> rejectApprovalRequest(@ApiParam(value = "The ID of the approval request", required = true) @PathVariable("id") Long id) {
        try {
            approvalManagementService.rejectRequestById(id);
        } catch (ServiceException e) {
            return handleServiceException(e, GenericApiResponse.class);
        }
        GenericApiResponse response = GenericApiResponseUtils.successResponse(GenericApiResponse.class);
        return ResponseEntity.ok(response);
    }

    /**
     * Follows the approve and reject pattern with cancelRequestById, and the logged message again
     * takes the id from params[0].
     */
    @Override
    @ActivityLog(
            category = ActivityCategory.APPROVAL,
            type = ActivityType.APPROVAL,
            actionType = ActivityActionType.EDIT,
            messageExpression = "'Cancel the approval request with ID: ' + params[0]"
    )
    public ResponseEntity<GenericApiResponse> cancelApprovalRequest(@ApiParam(value = "The ID of the approval request", required = true) @PathVariable("id") Long id) {
        try {
            approvalManagementService.cancelRequestById(id);
        } catch (ServiceException e) {
            return handleServiceException(e, GenericApiResponse.class);
        }
        GenericApiResponse response = GenericApiResponseUtils.successResponse(GenericApiResponse.class);
        return ResponseEntity.ok(response);
    }

    /**
     * Filters combine into one criteria object. A filter is set only when its parameter carries a
     * value, so an absent parameter leaves the criteria default in place instead of sending null
     * or blank text to the service.
     */
    @Override
    @ActivityLog(
            category = ActivityCategory.APPROVAL,
            type = ActivityType.APPROVAL,
            actionType = ActivityActionType.VIEW,
            messageExpression = "'Listing the approval request history'"
    )
    public ResponseEntity<ApprovalRequestHistoryResponse> listApprovalRequestHistory(
            @ApiParam(value = "ID of the Approval Request History to be queried") @Valid @RequestParam(value = "id", required = false) Long id,
            @ApiParam(value = "Original ID of the Approval Request to be queried") @Valid @RequestParam(value = "originalId", required = false) Long originalId,
            @Size(max = 35) @ApiParam(value = "Request ID of the Approval Request History to be queried") @Valid @RequestParam(value = "approvalRequestId", required = false) String approvalRequestId,
            @ApiParam(value = "Request types of the Approval Request History to be queried") @Valid @RequestParam(value = "requestType", required = false) List<String> requestType,
            @ApiParam(value = "Status of the Approval Request History to be queried", allowableValues = "PENDING, APPROVED, CANCELLED, REJECTED") @Valid @RequestParam(value = "status", required = false) List<String> status,
            @ApiParam(value = "Execution status of the Approval Request History to be queried", allowableValues = "FAILED, SUCCESS") @Valid @RequestParam(value = "executionStatus", required = false) List<String> executionStatus,
            @ApiParam(value = "Request user of the Approval Request History to be queried") @Valid @RequestParam(value = "requestUser", required = false) String requestUser,
            @ApiParam(value = "Approve user of the Approval Request History to be queried") @Valid @RequestParam(value = "approveUser", required = false) String approveUser,
            @ApiParam(value = "Created after date-time of the Approval Request History to be queried") @Valid @RequestParam(value = "createDatetimeFrom", required = false) @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) Date createDatetimeFrom,
            @ApiParam(value = "Created before date-time of the Approval Request History to be queried") @Valid @RequestParam(value = "createDatetimeTo", required = false) @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) Date createDatetimeTo,
            @ApiParam(value = "Page number of the submission record page to be queried, default to be 0", defaultValue = "0") @Valid @RequestParam(value = "page", required = false, defaultValue = "0") Integer page,
            @ApiParam(value = "Size of the submission record page to be queried, default to be null") @Valid @RequestParam(value = "size", required = false) Integer size
    ) {
        ListApprovalRequestHistoryCriteria criteria = new ListApprovalRequestHistoryCriteria();
        if (id != null) {
            criteria.setId(id);
        }
        if (originalId != null) {
            criteria.setOriginalId(originalId);
        }
        // hasText rejects null, empty and whitespace-only strings, so approvalRequestId=' ' adds
        // no filter.
        if (StringUtils.hasText(approvalRequestId)) {
            criteria.setApprovalRequestId(approvalRequestId);
        }
        // Entries for which fromCode returns null are skipped instead of rejected. If every entry
        // is skipped, an empty list, not null, is still set on the criteria.
        if (requestType != null && !requestType.isEmpty()) {
            List<ApprovalActionType> requestTypes = new ArrayList<>();
            for (String type : requestType) {
                ApprovalActionType actionType = ApprovalActionType.fromCode(type);
                if (actionType != null) {
                    requestTypes.add(actionType);
                }
            }
            criteria.setRequestTypes(requestTypes);
        }
        // Statuses are resolved with Enum.valueOf, which matches constant names exactly and throws
        // IllegalArgumentException for anything else, e.g. 'pending' in lower case. That exception
        // is not caught in this method, so one bad value ends the whole request.
        if (status != null && !status.isEmpty()) {
            List<ApprovalStatus> approvalStatuses = new ArrayList<>();
            for (String s : status) {
                ApprovalStatus approvalStatus = ApprovalStatus.valueOf(s);
                if (approvalStatus != null) {
                    approvalStatuses.add(approvalStatus);
                }
            }
            criteria.setStatuses(approvalStatuses);
        }
        // Execution statuses follow the same valueOf rule, so each value must match an
        // ExecutionStatus constant name exactly.
        if (executionStatus != null && !executionStatus.isEmpty()) {
            List<ExecutionStatus> executionStatuses = new ArrayList<>();
            for (String es : executionStatus) {
                ExecutionStatus execStatus = ExecutionStatus.valueOf(es);
                if (execStatus != null) {
                    executionStatuses.add(execStatus);
                }
            }
            criteria.setExecutionStatuses(executionStatuses);
        }
        if (StringUtils.hasText(requestUser)) {
            criteria.setRequestUser(requestUser);
        }
        if (StringUtils.hasText(approveUser)) {
            criteria.setApproveUser(approveUser);
        }
        // Both creation bounds are optional and independent; no ordering between them is checked
        // here.
        if (createDatetimeFrom != null) {
            criteria.setCreateDatetimeFrom(createDatetimeFrom);
        }
        if (createDatetimeTo != null) {
            criteria.setCreateDatetimeTo(createDatetimeTo);
        }

        // page binds to 0 when the parameter is absent, so this branch normally runs. size has no
        // default and keeps the criteria's own value when omitted.
        if (page != null) {
            criteria.setPage(page);
        }
        if (size != null) {
            criteria.setSize(size);
        }

        // The service may return null; both branches below still fill a page object, so the
        // response always carries data.
        PageDTO<ApprovalRequestHistoryDTO> records = approvalManagementService.listApprovalRequestHistories(criteria);
        ApprovalRequestHistoryPage data = new ApprovalRequestHistoryPage();
        // With no result, the requested page and size are echoed back with zero totals and no
        // record list is set. For example, page=2 and size=10 return page 2, size 10, totalPages 0
        // and total 0.
        if (records == null) {
            data.setPage(criteria.getPage());
            data.setSize(criteria.getSize());
            data.setTotalPages(0);
            data.setTotal(0L);
        } else {
            // Paging metadata comes from the service result rather than the criteria, so the
            // client sees the page and size the service reports; records are converted by the
            // MapStruct mapper.
            data.setPage(records.getPageNumber());
            data.setSize(records.getPageSize());
            data.setTotalPages(records.getTotalPages());
            data.setTotal(records.getTotalRecords());
            data.setRecord(ApprovalRequestMapper.MAPPER.toApprovalRequestHistoryRecords(records.getData()));
        }

        // successResponse receives only the class, so the page data has to be attached afterwards.
        ApprovalRequestHistoryResponse response = GenericApiResponseUtils.successResponse(ApprovalRequestHistoryResponse.class);
        response.setData(data);

        return ResponseEntity.ok(response);
    }

    /**
     * Narrower form of the history listing. It accepts id, request id, request types, request user
     * and creation range, but no original id, status, execution status or approver filters, and it
     * queries requests through listApprovalRequests instead of histories.
     */
    @Override
    @ActivityLog(
            category = ActivityCategory.APPROVAL,
            type = ActivityType.APPROVAL,
            actionType = ActivityActionType.VIEW,
            messageExpression = "'Listing the approval requests'"
    )
    public ResponseEntity<ApprovalRequestResponse> listApprovalRequests(
            @ApiParam(value = "ID of the Approval Request History to be queried") @Valid @RequestParam(value = "id", required = false) Long id,
            @Size(max = 35) @ApiParam(value = "Request ID of the Approval Request History to be queried") @Valid @RequestParam(value = "approvalRequestId", required = false) String approvalRequestId,
            @ApiParam(value = "Request types of the Approval Request History to be queried") @Valid @RequestParam(value = "requestType", required = false) List<String> requestType,
            @ApiParam(value = "Request user of the Approval Request History to be queried") @Valid @RequestParam(value = "requestUser", required = false) String requestUser,
            @ApiParam(value = "Created after date-time of the Approval Request History to be queried") @Valid @RequestParam(value = "createDatetimeFrom", required = false) @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) Date createDatetimeFrom,
            @ApiParam(value = "Created before date-time of the Approval Request History to be queried") @Valid @RequestParam(value = "createDatetimeTo", required = false) @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) Date createDatetimeTo,
            @ApiParam(value = "Page number of the submission record page to be queried, default to be 0", defaultValue = "0") @Valid @RequestParam(value = "page", required = false, defaultValue = "0") Integer page,
            @ApiParam(value = "Size of the submission record page to be queried, default to be null") @Valid @RequestParam(value = "size", required = false) Integer size
    ) {
        ListApprovalRequestCriteria criteria = new ListApprovalRequestCriteria();

        if (id != null) {
            criteria.setId(id);
        }

        if (StringUtils.hasText(approvalRequestId)) {
            criteria.setApprovalRequestId(approvalRequestId);
        }

        // Same lenient conversion as the history endpoint: codes for which fromCode returns null
        // are skipped, and an all-unknown list still sets an empty list.
        if (requestType != null && !requestType.isEmpty()) {
            List<ApprovalActionType> requestTypes = new ArrayList<>();
            for (String type : requestType) {
                ApprovalActionType actionType = ApprovalActionType.fromCode(type);
                if (actionType != null) {
                    requestTypes.add(actionType);
                }
            }
            criteria.setRequestTypes(requestTypes);
        }

        if (StringUtils.hasText(requestUser)) {
            criteria.setRequestUser(requestUser);
        }

        if (createDatetimeFrom != null) {
            criteria.setCreateDatetimeFrom(createDatetimeFrom);
        }
        if (createDatetimeTo != null) {
            criteria.setCreateDatetimeTo(createDatetimeTo);
        }

        // Same paging defaults as the history listing: page falls back to 0, and size is set only
        // when given.
        if (page != null) {
            criteria.setPage(page);
        }
        if (size != null) {
            criteria.setSize(size);
        }

        PageDTO<ApprovalRequestDTO> records = approvalManagementService.listApprovalRequests(criteria);
        ApprovalRequestRecordPage data = new ApprovalRequestRecordPage();
        // Null result handling mirrors the history endpoint, returning zero totals with the
        // requested paging and no record list.
        if (records == null) {
            data.setPage(criteria.getPage());
            data.setSize(criteria.getSize());
            data.setTotalPages(0);
            data.setTotal(0L);
        } else {
            data.setPage(records.getPageNumber());
            data.setSize(records.getPageSize());
            data.setTotalPages(records.getTotalPages());
            data.setTotal(records.getTotalRecords());
            // Uses the request-record mapping rather than the history one, matching the
            // ApprovalRequestDTO elements of this page.
            data.setRecord(ApprovalRequestMapper.MAPPER.toApprovalRequestRecords(records.getData()));
        }

        // Once the service returns, the response is always built as a success, with the page
        // assembled above as its data.
        ApprovalRequestResponse response = GenericApiResponseUtils.successResponse(ApprovalRequestResponse.class);
        response.setData(data);

        return ResponseEntity.ok(response);
    }

}
