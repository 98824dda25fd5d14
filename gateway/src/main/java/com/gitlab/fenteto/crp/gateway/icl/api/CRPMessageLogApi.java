/*
 * Declares the read-only HTTP contract for querying the CRP message log: a filtered, paged
 * listing, one message's detail, and the messages related to one message, all as GET requests
 * under /api/v1/crp-message. Swagger 2 annotations document each operation and declare that it is
 * authorized with an ApiKey scheme. Spring builds the routing and parameter binding from the same
 * annotations. Length limits are enforced by method validation enabled on the interface, so a
 * request that breaks one fails before any implementation code runs.
 */
package com.gitlab.fenteto.crp.gateway.icl.api;

import com.gitlab.fenteto.crp.gateway.icl.model.CRPMessageLogDetailResponse;
import com.gitlab.fenteto.crp.gateway.icl.model.CRPMessageLogHistoryResponse;
import com.gitlab.fenteto.crp.gateway.icl.model.CRPMessageLogRelatedMessagesResponse;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import io.swagger.annotations.Authorization;

import jakarta.validation.Valid;
import jakarta.validation.constraints.Size;

import java.time.Instant;
import java.util.List;

import org.springframework.format.annotation.DateTimeFormat;
import org.springframework.http.ResponseEntity;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

@Validated
@Api(value = "crp-message", description = "CRP Message Log API")
@RequestMapping("/api/v1/crp-message")
public interface CRPMessageLogApi {

    /**
     * The empty mapping value binds this operation to the base path itself, /api/v1/crp-message,
     * with no trailing segment.
     */
    @ApiOperation(value = "List CRP messages", nickname = "listCRPMessageLog", notes = "", response = CRPMessageLogHistoryResponse.class, authorizations = {
            @Authorization(value = "ApiKey")
    }, tags = {"CRP Message Log",})
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "Normal Result", response = CRPMessageLogHistoryResponse.class)
    })
    @RequestMapping(value = "",
            produces = {"application/json"},
            method = RequestMethod.GET)
    ResponseEntity<CRPMessageLogHistoryResponse> listCRPMessageLog(
        @Size(max = 35) @ApiParam(value = "Message ID") @Valid @RequestParam(value = "messageId", required = false)
        String messageId,
        @ApiParam(value = "Message Type codes") @Valid @RequestParam(value = "messageType", required = false)
        List<String> messageType,
        @ApiParam(value = "Message Status", allowableValues = "SUCCESS, ERROR, RECEIVED, ACTION_PENDING, REPLIED") @Valid @RequestParam(value = "status", required = false)
        List<String> status,
        @Size(max = 35) @ApiParam(value = "Source participant") @Valid @RequestParam(value = "source", required = false)
        String source,
        @Size(max = 100) @ApiParam(value = "Destination participant (partial match)") @Valid @RequestParam(value = "destination", required = false)
        String destination,
        @ApiParam(value = "Creation time from") @Valid @RequestParam(value = "createDatetimeFrom", required = false)
        @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) Instant createDatetimeFrom,
        @ApiParam(value = "Creation time to") @Valid @RequestParam(value = "createDatetimeTo", required = false)
        @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) Instant createDatetimeTo,
        @ApiParam(value = "Page number", defaultValue = "0") @Valid @RequestParam(value = "page", required = false, defaultValue = "0")
        Integer page,
        @ApiParam(value = "Page size") @Valid @RequestParam(value = "size", required = false)
        Integer size);

    /**
     * A messageId longer than 35 characters fails method validation. This is the same limit
     * applied to the messageId filter on the listing endpoint.
     */
    @ApiOperation(value = "Get CRP message detail", nickname = "getCRPMessageDetail", notes = "", response = CRPMessageLogDetailResponse.class, authorizations = {
            @Authorization(value = "ApiKey")
    }, tags = {"CRP Message Log",})
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "Normal Result", response = CRPMessageLogDetailResponse.class)
    })
    @RequestMapping(value = "/{messageId}",
            produces = {"application/json"},
            method = RequestMethod.GET)
    ResponseEntity<CRPMessageLogDetailResponse> getCRPMessageDetail(
        @Size(max = 35) @ApiParam(value = "Message ID", required = true) @PathVariable("messageId")
        String messageId);

    /**
     * The extra /related segment keeps this route separate from the detail route. A request such
     * as /api/v1/crp-message/ABC/related reaches this method, and /api/v1/crp-message/ABC reaches
     * the detail method.
     */
    @ApiOperation(value = "Get related CRP messages", nickname = "getCRPRelatedMessages", notes = "", response = CRPMessageLogRelatedMessagesResponse.class, authorizations = {
            @Authorization(value = "ApiKey")
    }, tags = {"CRP Message Log",})
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "Normal Result", response = CRPMessageLogRelatedMessagesResponse.class)
    })
    @RequestMapping(value = "/{messageId}/related",
            produces = {"application/json"},
            method = RequestMethod.GET)
    ResponseEntity<CRPMessageLogRelatedMessagesResponse> getCRPRelatedMessages(
        @Size(max = 35) @ApiParam(value = "Message ID", required = true) @PathVariable("messageId")
        String messageId);
}
