/*
 * Declares the GET /api/v1/activity endpoint, which lists activity records with optional filters
 * and paging, along with its Swagger documentation and Spring MVC binding. An implementing
 * controller supplies listActivityLogs. The default helpers return empty Optionals unless they are
 * overridden, so getAcceptHeader yields a value only when an implementation exposes the current
 * request.
 */
package com.gitlab.fenteto.crp.gateway.system.activity.api;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.gitlab.fenteto.crp.gateway.system.activity.model.ActivityRecordResponse;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import io.swagger.annotations.Authorization;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.validation.Valid;
import jakarta.validation.constraints.Size;

import java.time.Instant;
import java.util.List;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.format.annotation.DateTimeFormat;
import org.springframework.http.ResponseEntity;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

@Validated
@Api(value = "activity", description = "the activity API")
@RequestMapping("/api/v1")
public interface ActivityApi {

    /**
     * A field declared in an interface is implicitly public static final, so this one logger is
     * shared by every implementing class.
     */
    Logger log = LoggerFactory.getLogger(ActivityApi.class);

    /**
     * Returns empty by default, so no JSON mapper is available unless an implementation overrides
     * this method.
     */
    default Optional<ObjectMapper> getObjectMapper() {
        return Optional.empty();
    }

    default Optional<HttpServletRequest> getRequest() {
        return Optional.empty();
    }

    /**
     * Reads the Accept header from the request; the result is empty when getRequest is empty or
     * when the header is absent, because Optional.map turns a null header into empty.
     */
    default Optional<String> getAcceptHeader() {
        return getRequest().map(r -> r.getHeader("Accept"));
    }

    /**
     * Every filter is optional, and an absent one binds as null. A repeated query parameter, such
     * as activityCategory=1&activityCategory=2, binds into the list. Category, type and action
     * type arrive as integer codes, and status arrives as enum names. The two time bounds must use
     * ISO date-time format to convert to Instant. page defaults to 0, while size has no default
     * and binds as null.
     */
    @ApiOperation(value = "List the Activity Logs", nickname = "listActivityLogs", notes = "", response = ActivityRecordResponse.class, authorizations = {
        @Authorization(value = "ApiKey")
    }, tags = {"Activity Log"})
    @ApiResponses(value = {
        @ApiResponse(code = 200, message = "Normal Result", response = ActivityRecordResponse.class)
    })
    @RequestMapping(
        value = "/activity",
        produces = {"application/json"},
        method = RequestMethod.GET)
    ResponseEntity<ActivityRecordResponse> listActivityLogs(
        @ApiParam(value = "Category of the activity record to be queried")
        @Valid
        @RequestParam(value = "activityCategory", required = false)
            List<@Valid Integer> activityCategory,

        @ApiParam(value = "Type of the activity record to be queried")
        @Valid
        @RequestParam(value = "activityType", required = false)
            List<@Valid Integer> activityType,

        @ApiParam(value = "Action type of the activity record to be queried")
        @Valid
        @RequestParam(value = "activityActionType", required = false)
            List<@Valid Integer> activityActionType,

        @ApiParam(value = "Status of the activity record to be queried", allowableValues = "SUCCESS, FAILED")
        @Valid
        @RequestParam(value = "status", required = false)
            List<String> status,

        @Size(max = 35)
        @ApiParam(value = "Username of the activity record whom performed by to be queried")
        @Valid
        @RequestParam(value = "activityUsername", required = false)
            String activityUsername,

        @ApiParam(value = "Created after date-time of the activity record to be queried")
        @Valid
        @RequestParam(value = "activityTimeFrom", required = false)
        @org.springframework.format.annotation.DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME)
            Instant activityTimeFrom,

        @ApiParam(value = "Created before date-time of the activity record to be queried")
        @Valid
        @RequestParam(value = "activityTimeTo", required = false)
        @org.springframework.format.annotation.DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME)
            Instant activityTimeTo,

        @ApiParam(value = "Page number of the submission record page to be queried, default to be 0", defaultValue = "0")
        @Valid
        @RequestParam(value = "page", required = false, defaultValue = "0")
            Integer page,

        @ApiParam(value = "Size of the submission record page to be queried, default to be null")
        @Valid
        @RequestParam(value = "size", required = false)
            Integer size);

}
