/*
 * Declares the role endpoint as a Spring MVC interface, with the mapping and Swagger annotations
 * here and the body of listRoleTree supplied by an implementing controller. The full path joins
 * the class-level /api/v1 with /role.
 */
package com.gitlab.fenteto.crp.gateway.usermgmt.api;

import com.gitlab.fenteto.crp.gateway.usermgmt.model.FlattenRoleTreeResponse;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import io.swagger.annotations.Authorization;

import org.springframework.http.ResponseEntity;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * GET /api/v1/role: the role tree as flat lists of nodes and roles, for choosing a group's roles.
 */
@Validated
@Api(value = "role", description = "the role API")
@RequestMapping("/api/v1")
public interface RoleApi {

    /**
     * Takes no parameters and is documented as needing the ApiKey authorization; only the 200
     * result is described, with the flattened tree in its body.
     */
    @ApiOperation(value = "List the Role Tree", nickname = "listRoleTree", notes = "", response = FlattenRoleTreeResponse.class, authorizations = {
        @Authorization(value = "ApiKey")
    }, tags={ "Role", })
    @ApiResponses(value = { 
        @ApiResponse(code = 200, message = "Normal Result", response = FlattenRoleTreeResponse.class) })
    @RequestMapping(value = "/role",
        produces = { "application/json" }, 
        method = RequestMethod.GET)
    ResponseEntity<FlattenRoleTreeResponse> listRoleTree();

}
