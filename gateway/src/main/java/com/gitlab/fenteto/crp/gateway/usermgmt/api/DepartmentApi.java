/*
 * Declares the Spring MVC contract for department records under /api/v1/department. An
 * implementing controller supplies the method bodies, while the annotations here fix the routes,
 * HTTP methods, JSON media types, parameter validation and the Swagger documentation. Create and
 * list share the collection path and are told apart by POST versus GET. Fetch, update and delete
 * share /department/{departmentCode} and differ only by GET, PUT and DELETE. The three default
 * helpers give an implementation optional hooks for a JSON mapper and the current request; unless
 * overridden they stay empty, so the derived Accept header is empty too.
 */
package com.gitlab.fenteto.crp.gateway.usermgmt.api;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.gitlab.fenteto.crp.gateway.model.GenericApiResponse;
import com.gitlab.fenteto.crp.gateway.usermgmt.model.DepartmentRecord;
import com.gitlab.fenteto.crp.gateway.usermgmt.model.DepartmentResponse;
import com.gitlab.fenteto.crp.gateway.usermgmt.model.ListDepartmentResponse;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import io.swagger.annotations.Authorization;

import java.util.Optional;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.validation.Valid;
import jakarta.validation.constraints.Size;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.ResponseEntity;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

@Validated
@Api(value = "department", description = "the department API")
@RequestMapping("/api/v1")
public interface DepartmentApi {
    /**
     * Interface fields are implicitly public, static and final, so every implementing class logs
     * through this one logger named after DepartmentApi rather than after itself.
     */
    static final Logger log = LoggerFactory.getLogger(DepartmentApi.class);

    /**
     * Hook for a JSON mapper; the default is an empty Optional, so callers must handle its absence
     * unless an implementation overrides this.
     */
    default Optional<ObjectMapper> getObjectMapper() {
        return Optional.empty();
    }

    /**
     * Hook for the current servlet request; it is empty by default, and getAcceptHeader depends on
     * it.
     */
    default Optional<HttpServletRequest> getRequest() {
        return Optional.empty();
    }

    /**
     * The header is read through getRequest, so the result is empty whenever getRequest is not
     * overridden; it is also empty when the request lacks the header, because Optional.map turns a
     * null result into an empty Optional.
     */
    default Optional<String> getAcceptHeader() {
        return getRequest().map(r -> r.getHeader("Accept"));
    }

    @ApiOperation(value = "Create a new Department", nickname = "createDepartment", notes = "", response = DepartmentResponse.class, authorizations = {
        @Authorization(value = "ApiKey")
    }, tags={ "Department", })
    @ApiResponses(value = { 
        @ApiResponse(code = 200, message = "Normal Result", response = DepartmentResponse.class),
        @ApiResponse(code = 400, message = "Bad Request", response = GenericApiResponse.class) })
    @RequestMapping(value = "/department",
        produces = { "application/json" }, 
        consumes = { "application/json" }, 
        method = RequestMethod.POST)
    ResponseEntity<DepartmentResponse> createDepartment(@ApiParam(value = "Department details that need to be created" ,required=true )  @Valid @RequestBody DepartmentRecord departmentRecord);


    @ApiOperation(value = "Delete existing Department by Department Code", nickname = "deleteDepartmentById", notes = "", response = GenericApiResponse.class, authorizations = {
        @Authorization(value = "ApiKey")
    }, tags={ "Department", })
    @ApiResponses(value = { 
        @ApiResponse(code = 200, message = "Normal Result", response = GenericApiResponse.class),
        @ApiResponse(code = 404, message = "Department not found") })
    @RequestMapping(value = "/department/{departmentCode}",
        produces = { "application/json" }, 
        method = RequestMethod.DELETE)
    ResponseEntity<GenericApiResponse> deleteDepartmentById(@Size(max=10)  @ApiParam(value = "Department Code of the Department to be deleted",required=true) @PathVariable("departmentCode") String departmentCode);


    /**
     * This shares GET with listDepartments without clashing, because this one needs the extra path
     * segment: /department/HR lands here and /department lands on the list.
     */
    @ApiOperation(value = "Get the Department details by Department Code", nickname = "getDepartmentById", notes = "", response = DepartmentResponse.class, authorizations = {
        @Authorization(value = "ApiKey")
    }, tags={ "Department", })
    @ApiResponses(value = { 
        @ApiResponse(code = 200, message = "Normal Result", response = DepartmentResponse.class),
        @ApiResponse(code = 404, message = "Department not found") })
    @RequestMapping(value = "/department/{departmentCode}",
        produces = { "application/json" }, 
        method = RequestMethod.GET)
    ResponseEntity<DepartmentResponse> getDepartmentById(@Size(max=10)  @ApiParam(value = "Department Code of the Department to be retrieved",required=true) @PathVariable("departmentCode") String departmentCode);


    @ApiOperation(value = "List the Departments", nickname = "listDepartments", notes = "", response = ListDepartmentResponse.class, authorizations = {
        @Authorization(value = "ApiKey")
    }, tags={ "Department", })
    @ApiResponses(value = { 
        @ApiResponse(code = 200, message = "Normal Result", response = ListDepartmentResponse.class) })
    @RequestMapping(value = "/department",
        produces = { "application/json" }, 
        method = RequestMethod.GET)
    ResponseEntity<ListDepartmentResponse> listDepartments(@Size(max=10) @ApiParam(value = "") @Valid @RequestParam(value = "departmentCode", required = false) String departmentCode,
        @Size(max=35) @ApiParam(value = "") @Valid @RequestParam(value = "departmentName", required = false) String departmentName);


    @ApiOperation(value = "Update existing Department by Department Code", nickname = "updateDepartmentById", notes = "", response = GenericApiResponse.class, authorizations = {
        @Authorization(value = "ApiKey")
    }, tags={ "Department", })
    @ApiResponses(value = { 
        @ApiResponse(code = 200, message = "Normal Result", response = GenericApiResponse.class),
        @ApiResponse(code = 400, message = "Bad Request", response = GenericApiResponse.class),
        @ApiResponse(code = 404, message = "Department not found") })
    @RequestMapping(value = "/department/{departmentCode}",
        produces = { "application/json" }, 
        consumes = { "application/json" }, 
        method = RequestMethod.PUT)
    ResponseEntity<GenericApiResponse> updateDepartmentById(@Size(max=10)  @ApiParam(value = "Department Code of the Department to be updated",required=true) @PathVariable("departmentCode") String departmentCode,
        @ApiParam(value = "Department details that need to be updated" ,required=true )  @Valid @RequestBody DepartmentRecord departmentRecord);

}
