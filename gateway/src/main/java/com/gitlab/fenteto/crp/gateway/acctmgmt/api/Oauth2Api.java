/*
 * Declares the Spring MVC contract for create, read, list, update and delete of OAuth2 credential
 * records under /api/v1/secret/oauth2. An implementing controller provides each body, and the
 * annotations fix routing, JSON media types and Swagger documentation. Create and update receive
 * validated JSON bodies, get, update and delete take a numeric path id, and list takes no input.
 * The default helpers for the mapper, request and Accept header mirror those in CertificateApi and
 * return empty unless overridden.
 */
package com.gitlab.fenteto.crp.gateway.acctmgmt.api;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.gitlab.fenteto.crp.gateway.acctmgmt.model.ListOAuth2CredentialResponse;
import com.gitlab.fenteto.crp.gateway.acctmgmt.model.NewOAuth2Credential;
import com.gitlab.fenteto.crp.gateway.acctmgmt.model.OAuth2CredentialResponse;
import com.gitlab.fenteto.crp.gateway.acctmgmt.model.UpdateOAuth2CredentialDetail;
import com.gitlab.fenteto.crp.gateway.model.GenericApiResponse;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import io.swagger.annotations.Authorization;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.validation.Valid;

import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.ResponseEntity;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * The class-level mapping joins each method path below to /api/v1/secret, so the create route
 * resolves to POST /api/v1/secret/oauth2.
 */
@Validated
@Api(value = "oauth2", description = "the oauth2 API")
@RequestMapping(value = "/api/v1/secret")
public interface Oauth2Api {

    /**
     * Implicitly public static final, so this logger is one shared instance named after the
     * interface, not after the class that implements it.
     */
    Logger log = LoggerFactory.getLogger(Oauth2Api.class);

    /**
     * Returns empty unless an implementation overrides it; nothing in this interface calls it.
     */
    default Optional<ObjectMapper> getObjectMapper() {
        return Optional.empty();
    }

    /**
     * Empty by default, and getAcceptHeader depends on it, so overriding this method alone is
     * enough to make the Accept header available.
     */
    default Optional<HttpServletRequest> getRequest() {
        return Optional.empty();
    }

    /**
     * Yields empty both when no request is available and when the client sent no Accept header.
     */
    default Optional<String> getAcceptHeader() {
        return getRequest().map(r -> r.getHeader("Accept"));
    }

    @ApiOperation(value = "Create a new OAuth2 credentials", nickname = "createOAuth2Credentials", notes = "", response = OAuth2CredentialResponse.class, authorizations = {
        @Authorization(value = "ApiKey")
    }, tags = {"OAuth2 Credentials"})
    @ApiResponses(value = {
        @ApiResponse(code = 200, message = "Normal Result", response = OAuth2CredentialResponse.class),
        @ApiResponse(code = 400, message = "Bad Request", response = GenericApiResponse.class)})

    @RequestMapping(value = "/oauth2",
            produces = "application/json", 
            consumes = "application/json", 
            method = RequestMethod.POST)
    ResponseEntity<OAuth2CredentialResponse> createOAuth2Credentials(@ApiParam(value = "OAuth2 Credential details that need to be created", required = true) @Valid @RequestBody NewOAuth2Credential oauth2CredentialDetail);


    /**
     * The id binds as a Long from the path, so a value such as abc fails conversion before the
     * call. Reporting the 404 for an unknown id is left to the implementation.
     */
    @ApiOperation(value = "Delete the OAuth2 credentials by record ID", nickname = "deleteOAuth2CredentialById", notes = "", response = GenericApiResponse.class, authorizations = {
        @Authorization(value = "ApiKey")
    }, tags = {"OAuth2 Credentials"})
    @ApiResponses(value = {
        @ApiResponse(code = 200, message = "Normal Result", response = GenericApiResponse.class),
        @ApiResponse(code = 404, message = "Record not found")})

    @RequestMapping(value = "/oauth2/{id}",
            produces = "application/json", 
            method = RequestMethod.DELETE)
    ResponseEntity<GenericApiResponse> deleteOAuth2CredentialById(@ApiParam(value = "Record Id of the OAuth2 credential to be deleted", required = true) @PathVariable("id") Long id);


    /**
     * GET, PUT and DELETE all share /oauth2/{id}, and the HTTP method alone decides which
     * operation handles the request.
     */
    @ApiOperation(value = "Get the OAuth2 credentials by record ID", nickname = "getOAuth2CredentialById", notes = "", response = OAuth2CredentialResponse.class, authorizations = {
        @Authorization(value = "ApiKey")
    }, tags = {"OAuth2 Credentials"})
    @ApiResponses(value = {
        @ApiResponse(code = 200, message = "Normal Result", response = OAuth2CredentialResponse.class),
        @ApiResponse(code = 404, message = "Record not found")})

    @RequestMapping(value = "/oauth2/{id}",
            produces = "application/json", 
            method = RequestMethod.GET)
    ResponseEntity<OAuth2CredentialResponse> getOAuth2CredentialById(@ApiParam(value = "Record Id of the OAuth2 credential to be retrieved", required = true) @PathVariable("id") Long id);


    /**
     * Takes no filter or paging parameters, so every call asks the implementation for the full
     * list. The spec lists only a 200 response.
     */
    @ApiOperation(value = "List the available OAuth2 credentials", nickname = "listOAuth2Credentials", notes = "", response = ListOAuth2CredentialResponse.class, authorizations = {
        @Authorization(value = "ApiKey")
    }, tags = {"OAuth2 Credentials"})
    @ApiResponses(value = {
        @ApiResponse(code = 200, message = "Normal Result", response = ListOAuth2CredentialResponse.class)})

    @RequestMapping(value = "/oauth2",
            produces = "application/json", 
            method = RequestMethod.GET)
    ResponseEntity<ListOAuth2CredentialResponse> listOAuth2Credentials();


    @ApiOperation(value = "Update the OAuth2 credentials by record ID", nickname = "updateOAuth2CredentialById", notes = "", response = GenericApiResponse.class, authorizations = {
        @Authorization(value = "ApiKey")
    }, tags = {"OAuth2 Credentials"})
    @ApiResponses(value = {
        @ApiResponse(code = 200, message = "Normal Result", response = GenericApiResponse.class),
        @ApiResponse(code = 404, message = "Record not found")})

    @RequestMapping(value = "/oauth2/{id}",
            produces = "application/json", 
            method = RequestMethod.PUT)
    ResponseEntity<GenericApiResponse> updateOAuth2CredentialById(@ApiParam(value = "Record Id of the OAuth2 credential to be updated", required = true) @PathVariable("id") Long id, @ApiParam(value = "OAuth Credential details that need to be updated", required = true) @Valid @RequestBody UpdateOAuth2CredentialDetail oauth2CredentialDetail);

}
