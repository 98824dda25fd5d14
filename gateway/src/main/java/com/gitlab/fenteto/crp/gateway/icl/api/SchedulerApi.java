/*
 * Declares the REST contract for manually triggering a scheduler, which a controller implements.
 * It has one operation, which accepts a JSON execution request. The default accessors return
 * empty, so request-dependent helpers yield nothing until an implementation supplies them.
 */
package com.gitlab.fenteto.crp.gateway.icl.api;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.gitlab.fenteto.crp.gateway.icl.model.SchedulerExecutionRequest;
import com.gitlab.fenteto.crp.gateway.model.GenericApiResponse;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;

import java.util.Optional;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.validation.Valid;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.ResponseEntity;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * The class-level prefix is joined to each method path, giving /api/v1/crp-service/scheduler;
 * PmdsApi uses the same prefix, so paths across both interfaces must stay distinct.
 */
@Validated
@Api(value = "scheduler", description = "the scheduler API")
@RequestMapping("/api/v1/crp-service")
public interface SchedulerApi {

    /**
     * As an interface field, this logger is static and shared by all implementations.
     */
    Logger log = LoggerFactory.getLogger(SchedulerApi.class);

    /**
     * Nothing in this interface reads the mapper.
     */
    default Optional<ObjectMapper> getObjectMapper() {
        return Optional.empty();
    }

    /**
     * An implementation must override this to expose the current request; otherwise
     * getAcceptHeader is always empty.
     */
    default Optional<HttpServletRequest> getRequest() {
        return Optional.empty();
    }

    /**
     * The result is empty when no request is supplied or when the Accept header is absent.
     */
    default Optional<String> getAcceptHeader() {
        return getRequest().map(r -> r.getHeader("Accept"));
    }


    /**
     * The request body is required by default, so a missing or invalid body fails before the
     * implementation runs.
     */
    @ApiOperation(value = "Manually trigger the scheduler for required service", nickname = "executeCRPScheduler", notes = "", response = GenericApiResponse.class, tags={ "Scheduler", })
    @ApiResponses(value = {
        @ApiResponse(code = 200, message = "Normal Result", response = GenericApiResponse.class) })
    @RequestMapping(value = "/scheduler",
        produces = { "application/json" }, 
        method = RequestMethod.POST)
    ResponseEntity<GenericApiResponse> executeCRPScheduler(@ApiParam(value = ""  )  @Valid @RequestBody SchedulerExecutionRequest schedulerExecutionRequest);

}
