/*
 * Declares the Spring MVC contract for user accounts under /api/v1/user. An implementing
 * controller supplies the logic, while these annotations fix routes, HTTP methods, JSON media
 * types, validation and Swagger documentation. Per-user operations address a Long user ID in the
 * path. Status and password changes have their own PUT routes and request bodies, separate from
 * the general update. The list operation combines four optional filters, each null when omitted,
 * and the default helpers expose an optional JSON mapper and request that stay empty unless
 * overridden.
 */
package com.gitlab.fenteto.crp.gateway.usermgmt.api;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.gitlab.fenteto.crp.gateway.model.GenericApiResponse;
import com.gitlab.fenteto.crp.gateway.usermgmt.model.ListUserResponse;
import com.gitlab.fenteto.crp.gateway.usermgmt.model.NewUserRecord;
import com.gitlab.fenteto.crp.gateway.usermgmt.model.UserChangePasswordRequest;
import com.gitlab.fenteto.crp.gateway.usermgmt.model.UserRecord;
import com.gitlab.fenteto.crp.gateway.usermgmt.model.UserResponse;
import com.gitlab.fenteto.crp.gateway.usermgmt.model.UserStatus;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import io.swagger.annotations.Authorization;

import java.util.List;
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
@Api(value = "user", description = "the user API")
@RequestMapping("/api/v1")
public interface UserApi {
    /**
     * As an interface field this is implicitly public, static and final, so all implementations
     * share the one logger named after UserApi.
     */
    static final Logger log = LoggerFactory.getLogger(UserApi.class);

    /**
     * Hook for a JSON mapper; the default is an empty Optional, so callers must handle absence
     * unless an implementation overrides it.
     */
    default Optional<ObjectMapper> getObjectMapper() {
        return Optional.empty();
    }

    /**
     * Hook for the current servlet request; it is empty by default, which in turn leaves
     * getAcceptHeader empty.
     */
    default Optional<HttpServletRequest> getRequest() {
        return Optional.empty();
    }

    /**
     * The header is read through getRequest and is empty both when no request is supplied and when
     * the header is missing, since Optional.map turns a null header into empty.
     */
    default Optional<String> getAcceptHeader() {
        return getRequest().map(r -> r.getHeader("Accept"));
    }

    /**
     * There is no user ID in this path, so the implementation has to determine the account on its
     * own. Both this and updateUserById are PUTs under /user, but Spring prefers the literal
     * segment over the {userId} pattern, so change-password is never parsed as an ID.
     */
    @ApiOperation(value = "Change existing user password by user itself", nickname = "changeUserPassword", notes = "", response = GenericApiResponse.class, authorizations = {
        @Authorization(value = "ApiKey")
    }, tags={ "Self Service", })
    @ApiResponses(value = { 
        @ApiResponse(code = 200, message = "Normal Result", response = GenericApiResponse.class),
        @ApiResponse(code = 400, message = "Bad Request", response = GenericApiResponse.class) })
    @RequestMapping(value = "/user/change-password",
        produces = { "application/json" }, 
        consumes = { "application/json" }, 
        method = RequestMethod.PUT)
    ResponseEntity<GenericApiResponse> changeUserPassword(@ApiParam(value = "Password change request" ,required=true )  @Valid @RequestBody UserChangePasswordRequest userChangePasswordRequest);


    @ApiOperation(value = "Create a new User", nickname = "createUser", notes = "", response = UserResponse.class, authorizations = {
        @Authorization(value = "ApiKey")
    }, tags={ "User", })
    @ApiResponses(value = { 
        @ApiResponse(code = 200, message = "Normal Result", response = UserResponse.class),
        @ApiResponse(code = 400, message = "Bad Request", response = GenericApiResponse.class) })
    @RequestMapping(value = "/user",
        produces = { "application/json" }, 
        consumes = { "application/json" }, 
        method = RequestMethod.POST)
    ResponseEntity<UserResponse> createUser(@ApiParam(value = "User details that need to be created" ,required=true )  @Valid @RequestBody NewUserRecord newUserRecord);


    /**
     * userId must convert to Long: /user/abc fails conversion before dispatch, as does a number
     * too large for Long. The 404 entry is documentation the implementation must honour itself.
     */
    @ApiOperation(value = "Delete existing User by User ID", nickname = "deleteUserById", notes = "", response = GenericApiResponse.class, authorizations = {
        @Authorization(value = "ApiKey")
    }, tags={ "User", })
    @ApiResponses(value = { 
        @ApiResponse(code = 200, message = "Normal Result", response = GenericApiResponse.class),
        @ApiResponse(code = 404, message = "User not found") })
    @RequestMapping(value = "/user/{userId}",
        produces = { "application/json" }, 
        method = RequestMethod.DELETE)
    ResponseEntity<GenericApiResponse> deleteUserById(@ApiParam(value = "ID of the User to be deleted",required=true) @PathVariable("userId") Long userId);


    /**
     * This GET needs the {userId} segment, so it never collides with listUsers on the bare /user
     * path.
     */
    @ApiOperation(value = "Get the User details by User ID", nickname = "getUserById", notes = "", response = UserResponse.class, authorizations = {
        @Authorization(value = "ApiKey")
    }, tags={ "User", })
    @ApiResponses(value = { 
        @ApiResponse(code = 200, message = "Normal Result", response = UserResponse.class),
        @ApiResponse(code = 404, message = "User not found") })
    @RequestMapping(value = "/user/{userId}",
        produces = { "application/json" }, 
        method = RequestMethod.GET)
    ResponseEntity<UserResponse> getUserById(@ApiParam(value = "ID of the User to be retrieved",required=true) @PathVariable("userId") Long userId);


    @ApiOperation(value = "List the Users", nickname = "listUsers", notes = "", response = ListUserResponse.class, authorizations = {
        @Authorization(value = "ApiKey")
    }, tags={ "User", })
    @ApiResponses(value = { 
        @ApiResponse(code = 200, message = "Normal Result", response = ListUserResponse.class) })
    @RequestMapping(value = "/user",
        produces = { "application/json" }, 
        method = RequestMethod.GET)
    ResponseEntity<ListUserResponse> listUsers(@Size(max=35) @ApiParam(value = "Username of the User to be retrieved") @Valid @RequestParam(value = "username", required = false) String username,
        @ApiParam(value = "User Group ID of the User to be retrieved") @Valid @RequestParam(value = "groupId", required = false) Long groupId,
        @Size(max=10) @ApiParam(value = "Department Code of the User to be retrieved") @Valid @RequestParam(value = "departmentCode", required = false) String departmentCode,
        @ApiParam(value = "Status of the User to be retrieved") @Valid @RequestParam(value = "status", required = false) List<Integer> status);


    @ApiOperation(value = "Update existing User by User ID", nickname = "updateUserById", notes = "", response = GenericApiResponse.class, authorizations = {
        @Authorization(value = "ApiKey")
    }, tags={ "User", })
    @ApiResponses(value = { 
        @ApiResponse(code = 200, message = "Normal Result", response = GenericApiResponse.class),
        @ApiResponse(code = 400, message = "Bad Request", response = GenericApiResponse.class),
        @ApiResponse(code = 404, message = "User not found") })
    @RequestMapping(value = "/user/{userId}",
        produces = { "application/json" }, 
        consumes = { "application/json" }, 
        method = RequestMethod.PUT)
    ResponseEntity<GenericApiResponse> updateUserById(@ApiParam(value = "ID of the User to be updated",required=true) @PathVariable("userId") Long userId,
        @ApiParam(value = "User details that need to be updated" ,required=true )  @Valid @RequestBody UserRecord userRecord);


    /**
     * This separate route takes only a UserStatus body, so status can change without resending a
     * full UserRecord. The extra /status segment keeps it from matching the general update on
     * /user/{userId}.
     */
    @ApiOperation(value = "Update existing User Status by User ID", nickname = "updateUserStatusById", notes = "", response = GenericApiResponse.class, authorizations = {
        @Authorization(value = "ApiKey")
    }, tags={ "User", })
    @ApiResponses(value = { 
        @ApiResponse(code = 200, message = "Normal Result", response = GenericApiResponse.class),
        @ApiResponse(code = 400, message = "Bad Request", response = GenericApiResponse.class),
        @ApiResponse(code = 404, message = "User not found") })
    @RequestMapping(value = "/user/{userId}/status",
        produces = { "application/json" }, 
        consumes = { "application/json" }, 
        method = RequestMethod.PUT)
    ResponseEntity<GenericApiResponse> updateUserStatusById(@ApiParam(value = "ID of the User to be updated",required=true) @PathVariable("userId") Long userId,
        @ApiParam(value = "User status that need to be updated " ,required=true )  @Valid @RequestBody UserStatus userStatus);

}
