/*
 * Declares the Spring MVC contract for user groups under /api/v1/group. The bodies are left to an
 * implementing controller, while the annotations fix routes, HTTP methods, JSON media types,
 * validation and Swagger documentation. Groups are addressed by a numeric Long ID in the path, so
 * Spring converts that segment before any implementation code runs. Creation takes a
 * NewUserGroupRecord and updates take a UserGroupRecord, so the two request shapes are validated
 * separately. The default helpers return empty Optionals unless overridden.
 */
package com.gitlab.fenteto.crp.gateway.usermgmt.api;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.gitlab.fenteto.crp.gateway.model.GenericApiResponse;
import com.gitlab.fenteto.crp.gateway.usermgmt.model.ListUserGroupResponse;
import com.gitlab.fenteto.crp.gateway.usermgmt.model.NewUserGroupRecord;
import com.gitlab.fenteto.crp.gateway.usermgmt.model.UserGroupRecord;
import com.gitlab.fenteto.crp.gateway.usermgmt.model.UserGroupResponse;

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
@Api(value = "group", description = "the group API")
@RequestMapping("/api/v1")
public interface GroupApi {
    /**
     * As an interface field this is implicitly static and final, so every implementation shares
     * the one logger named after GroupApi.
     */
    static final Logger log = LoggerFactory.getLogger(GroupApi.class);

    /**
     * Hook for a JSON mapper; it stays an empty Optional unless an implementation overrides it.
     */
    default Optional<ObjectMapper> getObjectMapper() {
        return Optional.empty();
    }

    /**
     * Hook for the current request; it is empty by default, which also leaves getAcceptHeader
     * empty.
     */
    default Optional<HttpServletRequest> getRequest() {
        return Optional.empty();
    }

    /**
     * This is empty both when getRequest is not overridden and when the request has no Accept
     * header, since Optional.map maps a null header to empty.
     */
    default Optional<String> getAcceptHeader() {
        return getRequest().map(r -> r.getHeader("Accept"));
    }

    @ApiOperation(value = "Create a new User Group", nickname = "createUserGroup", notes = "", response = UserGroupResponse.class, authorizations = {
        @Authorization(value = "ApiKey")
    }, tags={ "User Group", })
    @ApiResponses(value = { 
        @ApiResponse(code = 200, message = "Normal Result", response = UserGroupResponse.class),
        @ApiResponse(code = 400, message = "Bad Request", response = GenericApiResponse.class) })
    @RequestMapping(value = "/group",
        produces = { "application/json" }, 
        consumes = { "application/json" }, 
        method = RequestMethod.POST)
    ResponseEntity<UserGroupResponse> createUserGroup(@ApiParam(value = "User Group details that need to be created" ,required=true )  @Valid @RequestBody NewUserGroupRecord newUserGroupRecord);


    /**
     * The groupId segment is converted to Long before dispatch, so /group/abc fails conversion and
     * never reaches the implementation; a number beyond Long's range fails the same way.
     */
    @ApiOperation(value = "Delete existing User Group by User Group ID", nickname = "deleteUserGroupById", notes = "", response = GenericApiResponse.class, authorizations = {
        @Authorization(value = "ApiKey")
    }, tags={ "User Group", })
    @ApiResponses(value = { 
        @ApiResponse(code = 200, message = "Normal Result", response = GenericApiResponse.class),
        @ApiResponse(code = 404, message = "User Group not found") })
    @RequestMapping(value = "/group/{groupId}",
        produces = { "application/json" }, 
        method = RequestMethod.DELETE)
    ResponseEntity<GenericApiResponse> deleteUserGroupById(@ApiParam(value = "ID of the User Group to be deleted",required=true) @PathVariable("groupId") Long groupId);


    /**
     * This GET needs the {groupId} segment, which keeps it apart from listUserGroups on the bare
     * /group path.
     */
    @ApiOperation(value = "Get the User Group details by User Group ID", nickname = "getUserGroupById", notes = "", response = UserGroupResponse.class, authorizations = {
        @Authorization(value = "ApiKey")
    }, tags={ "User Group", })
    @ApiResponses(value = { 
        @ApiResponse(code = 200, message = "Normal Result", response = UserGroupResponse.class),
        @ApiResponse(code = 404, message = "User Group not found") })
    @RequestMapping(value = "/group/{groupId}",
        produces = { "application/json" }, 
        method = RequestMethod.GET)
    ResponseEntity<UserGroupResponse> getUserGroupById(@ApiParam(value = "ID of the User Group to be retrieved",required=true) @PathVariable("groupId") Long groupId);


    @ApiOperation(value = "List the Users", nickname = "listUserGroups", notes = "", response = ListUserGroupResponse.class, authorizations = {
        @Authorization(value = "ApiKey")
    }, tags={ "User Group", })
    @ApiResponses(value = { 
        @ApiResponse(code = 200, message = "Normal Result", response = ListUserGroupResponse.class) })
    @RequestMapping(value = "/group",
        produces = { "application/json" }, 
        method = RequestMethod.GET)
    ResponseEntity<ListUserGroupResponse> listUserGroups(@Size(max=35) @ApiParam(value = "") @Valid @RequestParam(value = "groupName", required = false) String groupName);


    @ApiOperation(value = "Update existing User Group by User Group ID", nickname = "updateUserGroupById", notes = "", response = GenericApiResponse.class, authorizations = {
        @Authorization(value = "ApiKey")
    }, tags={ "User Group", })
    @ApiResponses(value = { 
        @ApiResponse(code = 200, message = "Normal Result", response = GenericApiResponse.class),
        @ApiResponse(code = 400, message = "Bad Request", response = GenericApiResponse.class),
        @ApiResponse(code = 404, message = "User Group not found") })
    @RequestMapping(value = "/group/{groupId}",
        produces = { "application/json" }, 
        consumes = { "application/json" }, 
        method = RequestMethod.PUT)
    ResponseEntity<GenericApiResponse> updateUserGroupById(@ApiParam(value = "ID of the User Group to be updated",required=true) @PathVariable("groupId") Long groupId,
        @ApiParam(value = "User Group details that need to be updated" ,required=true )  @Valid @RequestBody UserGroupRecord userGroupRecord);

}
