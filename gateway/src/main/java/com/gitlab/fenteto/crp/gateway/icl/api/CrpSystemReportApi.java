/*
 * Declares two GET endpoints under /api/v1/crp-service for system reports: one streams a report
 * file for a message ID, and the other lists report history filtered by optional criteria with
 * paging. Implementing controllers supply both method bodies and may override the default
 * accessors. The Accept header accessor reads from the request accessor, so an implementation that
 * overrides neither gets empty results from both.
 */
package com.gitlab.fenteto.crp.gateway.icl.api;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.gitlab.fenteto.crp.gateway.icl.model.CRPSystemReportHistoryResponse;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import io.swagger.annotations.Authorization;

import java.util.Date;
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
@Api(value = "crp-system-report", description = "the crp-system-report API")
@RequestMapping(value = "/api/v1/crp-service")
public interface CrpSystemReportApi {

    /**
     * Interface fields are implicitly public static final, so this one logger is shared by every
     * implementation.
     */
    Logger log = LoggerFactory.getLogger(CrpSystemReportApi.class);

    /**
     * Empty unless an implementation overrides it to supply a mapper.
     */
    default Optional<ObjectMapper> getObjectMapper() {
        return Optional.empty();
    }

    /**
     * Empty unless overridden; getAcceptHeader has a request to read only when this returns one.
     */
    default Optional<HttpServletRequest> getRequest() {
        return Optional.empty();
    }

    /**
     * With the default getRequest this is always empty; otherwise a missing header also yields
     * empty, because Optional.map turns a null from getHeader into an empty Optional.
     */
    default Optional<String> getAcceptHeader() {
        return getRequest().map(r -> r.getHeader("Accept"));
    }

    /**
     * Returns the file body as a Resource served as application/octet-stream; the messageId path
     * segment must be at most 35 characters.
     */
    @ApiOperation(value = "Download the CRP system report of the report download notification", nickname = "downloadCRPSystemReport", notes = "", response = Resource.class, authorizations = {
        @Authorization(value = "ApiKey")
    }, tags={ "CRP System Report", })
    @ApiResponses(value = {
        @ApiResponse(code = 200, message = "Normal Result", response = Resource.class)
    })
    @RequestMapping(value = "/crp-system-report/{messageId}/file",
        produces = "application/octet-stream",
        method = RequestMethod.GET)
    ResponseEntity<Resource> downloadCRPSystemReport(@Size(max = 35)@ApiParam(value = "Message ID of the report download notification to be queried"  ,required=true) @PathVariable("messageId") String messageId)
;


    /**
     * Every filter is optional. An omitted page becomes 0 through defaultValue, while an omitted
     * size has no default and reaches the implementation as null. The two date bounds must be ISO
     * date-time strings to bind.
     */
    @ApiOperation(value = "List the CRP system report history", nickname = "listCRPSystemReportHistory", notes = "", response = CRPSystemReportHistoryResponse.class, authorizations = {
        @Authorization(value = "ApiKey")
    }, tags={ "CRP System Report", })
    @ApiResponses(value = {
        @ApiResponse(code = 200, message = "Normal Result", response = CRPSystemReportHistoryResponse.class)
    })
    @RequestMapping(value = "/crp-system-report/history",
        produces = "application/json",
        method = RequestMethod.GET)
    ResponseEntity<CRPSystemReportHistoryResponse> listCRPSystemReportHistory(@Size(max = 35)@ApiParam(value = "Message ID of the enquiry record to be queried"  ) @Valid @RequestParam(value = "messageId", required = false) String messageId
,@Size(max = 35)@ApiParam(value = "File name of the enquiry record to be queried"  ) @Valid @RequestParam(value = "fileName", required = false) String fileName
,@ApiParam(value = "Created after date-time of the submission record to be queried"  ) @Valid @RequestParam(value = "createDatetimeFrom", required = false)  @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME)  Date createDatetimeFrom
,@ApiParam(value = "Created before date-time of the submission record to be queried"  ) @Valid @RequestParam(value = "createDatetimeTo", required = false)  @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME)  Date createDatetimeTo
,@ApiParam(value = "Page number of the submission record page to be queried, default to be 0" , defaultValue="0") @Valid @RequestParam(value = "page", required = false, defaultValue="0") Integer page
,@ApiParam(value = "Size of the submission record page to be queried, default to be null"  ) @Valid @RequestParam(value = "size", required = false) Integer size
);

}
