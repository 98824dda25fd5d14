/*
 * Defines the checker-facing HTTP contract for approval requests under /api/v1: approving,
 * cancelling or rejecting one request by its numeric ID, and paged listing of open requests and of
 * request history with optional filters. Spring binds each abstract method to its path and HTTP
 * verb, while an implementing controller supplies the bodies. The default methods give that
 * implementation an optional ObjectMapper and current servlet request, and getAcceptHeader reads
 * its value from getRequest. The approve route is the one the approval aspect treats as a checker
 * action, so the two must keep matching paths.
 */
package com.gitlab.fenteto.crp.gateway.approval.api;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.gitlab.fenteto.crp.gateway.approval.model.ApprovalRequestHistoryResponse;
import com.gitlab.fenteto.crp.gateway.approval.model.ApprovalRequestResponse;
import com.gitlab.fenteto.crp.gateway.model.GenericApiResponse;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;

import java.util.Date;
import java.util.List;
import java.util.Optional;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.validation.Valid;
import jakarta.validation.constraints.Size;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.format.annotation.DateTimeFormat;
import org.springframework.http.ResponseEntity;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

@Validated
@Api(value = "approval", description = "the approval API")
@RequestMapping(value = "/api/v1")
public interface ApprovalApi {

    /**
     * Interface fields are implicitly public static final, so this logger is shared by every
     * implementation.
     */
    Logger log = LoggerFactory.getLogger(ApprovalApi.class);

    /**
     * Both this and getRequest default to empty. An implementation overrides them to expose its
     * mapper and current request.
     */
    default Optional<ObjectMapper> getObjectMapper() {
        // Returning an empty Optional rather than null lets callers chain map or orElse without a
        // null check. An implementation without a mapper simply keeps this default.
        return Optional.empty();
    }

    /**
     * getAcceptHeader depends on this method, so an implementation that does not override it
     * always sees an empty Accept header, whatever the client actually sent.
     */
    default Optional<HttpServletRequest> getRequest() {
        // Without an override nothing here reaches the live request, so any default logic built on
        // it has no request data to work with.
        return Optional.empty();
    }

    /**
     * Empty when getRequest is empty or when the request has no Accept header.
     */
    default Optional<String> getAcceptHeader() {
        // Optional.map turns a null result into empty. A request carrying "Accept:
        // application/json" gives Optional.of("application/json"), while a request without the
        // header makes getHeader return null, and the result is then empty rather than a present
        // null.
        return getRequest().map(r -> r.getHeader("Accept"));
    }

    /**
     * This path matches APPROVAL_SERVLET_PATH in ApprovalAspect. Intercepted methods called while
     * serving it therefore proceed instead of creating another approval request.
     */
    @ApiOperation(value = "Approve the approval request by ID", nickname = "approveApprovalRequest", notes = "", response = GenericApiResponse.class, tags={ "Approval", })
    @ApiResponses(value = { 
        @ApiResponse(code = 200, message = "Normal Result", response = GenericApiResponse.class),
        @ApiResponse(code = 400, message = "Error Result", response = GenericApiResponse.class) })
    @RequestMapping(value = "/approval/{id}/approve",
        produces = { "application/json" }, 
        method = RequestMethod.POST)
    ResponseEntity<GenericApiResponse> approveApprovalRequest(@ApiParam(value = "The ID of the approval request",required=true) @PathVariable("id") Long id);


    @ApiOperation(value = "Cancel the approval request by ID", nickname = "cancelApprovalRequest", notes = "", response = GenericApiResponse.class, tags={ "Approval", })
    @ApiResponses(value = { 
        @ApiResponse(code = 200, message = "Normal Result", response = GenericApiResponse.class),
        @ApiResponse(code = 400, message = "Error Result", response = GenericApiResponse.class) })
    @RequestMapping(value = "/approval/{id}/cancel",
        produces = { "application/json" }, 
        method = RequestMethod.POST)
    ResponseEntity<GenericApiResponse> cancelApprovalRequest(@ApiParam(value = "The ID of the approval request",required=true) @PathVariable("id") Long id);


    /**
     * All filters are optional. approvalRequestId is limited to 35 characters. page defaults to 0,
     * while size has no default and is null when omitted. allowableValues on status and
     * executionStatus only document the accepted values and are not enforced here. The date-time
     * filters must be sent in ISO date-time form.
     */
    @ApiOperation(value = "List the approval request history", nickname = "listApprovalRequestHistory", notes = "", response = ApprovalRequestHistoryResponse.class, tags={ "Approval", })
    @ApiResponses(value = { 
        @ApiResponse(code = 200, message = "Normal Result", response = ApprovalRequestHistoryResponse.class),
        @ApiResponse(code = 400, message = "Error Result", response = GenericApiResponse.class) })
    @RequestMapping(value = "/approval/history",
        produces = { "application/json" }, 
        method = RequestMethod.GET)
    ResponseEntity<ApprovalRequestHistoryResponse> listApprovalRequestHistory(@ApiParam(value = "ID of the Approval Request History to be queried") @Valid @RequestParam(value = "id", required = false) Long id,@ApiParam(value = "Original ID of the Approval Request to be queried") @Valid @RequestParam(value = "originalId", required = false) Long originalId,@Size(max=35) @ApiParam(value = "Request ID of the Approval Request History to be queried") @Valid @RequestParam(value = "approvalRequestId", required = false) String approvalRequestId,@ApiParam(value = "Request types of the Approval Request History to be queried") @Valid @RequestParam(value = "requestType", required = false) List<String> requestType,@ApiParam(value = "Status of the Approval Request History to be queried", allowableValues="PENDING, APPROVED, CANCELLED, REJECTED") @Valid @RequestParam(value = "status", required = false) List<String> status,@ApiParam(value = "Execution status of the Approval Request History to be queried", allowableValues="FAILED, SUCCESS") @Valid @RequestParam(value = "executionStatus", required = false) List<String> executionStatus,@ApiParam(value = "Request user of the Approval Request History to be queried") @Valid @RequestParam(value = "requestUser", required = false) String requestUser,@ApiParam(value = "Approve user of the Approval Request History to be queried") @Valid @RequestParam(value = "approveUser", required = false) String approveUser,@ApiParam(value = "Created after date-time of the Approval Request History to be queried") @Valid @RequestParam(value = "createDatetimeFrom", required = false) @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) Date createDatetimeFrom,@ApiParam(value = "Created before date-time of the Approval Request History to be queried") @Valid @RequestParam(value = "createDatetimeTo", required = false) @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) Date createDatetimeTo,@ApiParam(value = "Page number of the submission record page to be queried, default to be 0", defaultValue="0") @Valid @RequestParam(value = "page", required = false, defaultValue="0") Integer page,@ApiParam(value = "Size of the submission record page to be queried, default to be null") @Valid @RequestParam(value = "size", required = false) Integer size);


    /**
     * Follows the same paging and validation rules as the history listing, but has no originalId,
     * status, executionStatus or approveUser filters.
     */
    @ApiOperation(value = "List the approval requests", nickname = "listApprovalRequests", notes = "", response = ApprovalRequestResponse.class, tags={ "Approval", })
    @ApiResponses(value = { 
        @ApiResponse(code = 200, message = "Normal Result", response = ApprovalRequestResponse.class),
        @ApiResponse(code = 400, message = "Error Result", response = GenericApiResponse.class) })
    @RequestMapping(value = "/approval/request",
        produces = { "application/json" }, 
        method = RequestMethod.GET)
    ResponseEntity<ApprovalRequestResponse> listApprovalRequests(@ApiParam(value = "ID of the Approval Request History to be queried") @Valid @RequestParam(value = "id", required = false) Long id,@Size(max=35) @ApiParam(value = "Request ID of the Approval Request History to be queried") @Valid @RequestParam(value = "approvalRequestId", required = false) String approvalRequestId,@ApiParam(value = "Request types of the Approval Request History to be queried") @Valid @RequestParam(value = "requestType", required = false) List<String> requestType,@ApiParam(value = "Request user of the Approval Request History to be queried") @Valid @RequestParam(value = "requestUser", required = false) String requestUser,@ApiParam(value = "Created after date-time of the Approval Request History to be queried") @Valid @RequestParam(value = "createDatetimeFrom", required = false) @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) Date createDatetimeFrom,@ApiParam(value = "Created before date-time of the Approval Request History to be queried") @Valid @RequestParam(value = "createDatetimeTo", required = false) @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) Date createDatetimeTo,@ApiParam(value = "Page number of the submission record page to be queried, default to be 0", defaultValue="0") @Valid @RequestParam(value = "page", required = false, defaultValue="0") Integer page,@ApiParam(value = "Size of the submission record page to be queried, default to be null") @Valid @RequestParam(value = "size", required = false) Integer size);


    /**
     * Reject's path is likewise outside the aspect's approve pattern, so it gets no bypass.
     */
    @ApiOperation(value = "Reject the approval request by ID", nickname = "rejectApprovalRequest", notes = "", response = GenericApiResponse.class, tags={ "Approval", })
    @ApiResponses(value = { 
        @ApiResponse(code = 200, message = "Normal Result", response = GenericApiResponse.class),
        @ApiResponse(code = 400, message = "Error Result", response = GenericApiResponse.class) })
    @RequestMapping(value = "/approval/{id}/reject",
        produces = { "application/json" }, 
        method = RequestMethod.POST)
    ResponseEntity<GenericApiResponse> rejectApprovalRequest(@ApiParam(value = "The ID of the approval request",required=true) @PathVariable("id") Long id);

}
