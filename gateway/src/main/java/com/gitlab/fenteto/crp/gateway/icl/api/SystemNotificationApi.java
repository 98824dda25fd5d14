/*
 * Declares the Spring MVC contract for the system-notification endpoints under
 * /api/v1/notification-centre: downloading a notification's file as octet-stream bytes, fetching
 * its raw message as JSON, and listing notification history with optional filters and paging.
 * Implementing controllers supply the three handler methods, while Spring binds the path and query
 * parameters declared here. Three default hooks return empty Optionals until an implementation
 * overrides them to expose a Jackson mapper and the current servlet request, and the Accept header
 * is read from that request. Every operation is documented for Swagger with an ApiKey
 * authorization.
 */
package com.gitlab.fenteto.crp.gateway.icl.api;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.gitlab.fenteto.crp.gateway.icl.model.SystemNotificationHistoryResponse;
import com.gitlab.fenteto.crp.gateway.icl.model.SystemNotificationRawMessageResponse;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import io.swagger.annotations.Authorization;

import java.time.Instant;
import java.util.List;
import java.util.Optional;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.validation.Valid;
import jakarta.validation.constraints.Size;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.io.Resource;
import org.springframework.format.annotation.DateTimeFormat;
import org.springframework.http.ResponseEntity;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

@Validated
@Api(value = "system", description = "the system API")
@RequestMapping(value = "/api/v1/notification-centre")
public interface SystemNotificationApi {

    /**
     * A field declared in an interface is implicitly public static final, so this single logger is
     * shared by every implementation and is always named after the interface, not the implementing
     * class.
     */
    Logger log = LoggerFactory.getLogger(SystemNotificationApi.class);

    /**
     * Returns empty unless an implementation overrides it to supply a mapper.
     */
    default Optional<ObjectMapper> getObjectMapper() {
        return Optional.empty();
    }

    /**
     * Empty by default, and getAcceptHeader builds on it, so an implementation that does not
     * override this never sees an Accept header.
     */
    default Optional<HttpServletRequest> getRequest() {
        return Optional.empty();
    }

    /**
     * Empty when getRequest() supplies no request, and also when the request has no Accept header.
     */
    default Optional<String> getAcceptHeader() {
        // The lambda runs only when a request is present, and Optional.map turns a null header
        // value into an empty Optional rather than an Optional holding null.
        return getRequest().map(r -> r.getHeader("Accept"));
    }

    
    /**
     * The path messageId is limited to 35 characters. The file is returned as raw octet-stream
     * bytes.
     */
    @ApiOperation(value = "Download the related file of the system notification", nickname = "downloadFile", notes = "", response = Resource.class, authorizations = {
        @Authorization(value = "ApiKey")
    }, tags={ "System Notification",  })
    @ApiResponses(value = { 
        @ApiResponse(code = 200, message = "Normal Result", response = Resource.class) })
    @RequestMapping(value = "/system/notification/{messageId}/file",
        produces = { "application/octet-stream" }, method = RequestMethod.GET)
    ResponseEntity<Resource> downloadFile(@Size(max=35)@ApiParam(value = "Message ID of the system notification to be queried",required=true) @PathVariable("messageId") String messageId);


    /**
     * The stored message body, read as the CRPMessageRoot of its message type's document.
     */
    @ApiOperation(value = "Get the raw message of the system notification", nickname = "getSystemNotificationRawMessage", notes = "", response = SystemNotificationRawMessageResponse.class, authorizations = {
        @Authorization(value = "ApiKey")
    }, tags={ "System Notification",  })
    @ApiResponses(value = { 
        @ApiResponse(code = 200, message = "Normal Result", response = SystemNotificationRawMessageResponse.class) })
    @RequestMapping(value = "/system/notification/{messageId}",
        produces = { "application/json" }, method = RequestMethod.GET)
    ResponseEntity<SystemNotificationRawMessageResponse> getSystemNotificationRawMessage(@Size(max=35)@ApiParam(value = "Message ID of the system notification to be queried",required=true) @PathVariable("messageId") String messageId);


    /**
     * Every filter is optional, and a missing one reaches the implementation as null. Only page
     * gets a default, 0. allowableValues on status is Swagger documentation, not a validation
     * rule. The two date bounds are parsed as ISO-8601 date-times, for example
     * 2000-01-01T10:15:30Z.
     */
    @ApiOperation(value = "List the system notifications", nickname = "listSystemNotificationHistory", notes = "", response = SystemNotificationHistoryResponse.class, authorizations = {
        @Authorization(value = "ApiKey")
    }, tags={ "System Notification",  })
    @ApiResponses(value = { 
        @ApiResponse(code = 200, message = "Normal Result", response = SystemNotificationHistoryResponse.class) })
    @RequestMapping(value = "/system/history",
        produces = { "application/json" }, method = RequestMethod.GET)
    ResponseEntity<SystemNotificationHistoryResponse> listSystemNotificationHistory(@Size(max=35)@ApiParam(value = "Message ID of the system notification record to be queried") @Valid @RequestParam(value = "messageId", required = false) String messageId,@ApiParam(value = "Message Type of the system notification record to be queried") @Valid @RequestParam(value = "messageType", required = false) List<String> messageType,@Size(max=35)@ApiParam(value = "Related file name of the system notification to be queried") @Valid @RequestParam(value = "fileName", required = false) String fileName,@ApiParam(value = "Message Status of the system notification record to be queried", allowableValues="SUCCESS, ERROR, RECEIVED, ACTION_PENDING, REPLIED") @Valid @RequestParam(value = "status", required = false) List<String> status,@ApiParam(value = "Created after date-time of the system notification record to be queried") @Valid @RequestParam(value = "createDatetimeFrom", required = false)  @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME)  Instant createDatetimeFrom,@ApiParam(value = "Created before date-time of the system notification record to be queried") @Valid @RequestParam(value = "createDatetimeTo", required = false)  @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME)  Instant createDatetimeTo,@ApiParam(value = "Exclude the resolved submission record on the query") @Valid @RequestParam(value = "excludeResolved", required = false) Boolean excludeResolved,@ApiParam(value = "Page number of the system notification record page to be queried, default to be 0", defaultValue = "0") @Valid @RequestParam(value = "page", required = false, defaultValue="0") Integer page,@ApiParam(value = "Size of the system notification record page to be queried, default to be null") @Valid @RequestParam(value = "size", required = false) Integer size);

}
