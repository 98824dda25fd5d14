/*
 * Declares the Spring MVC contract for managing message signing secret records under
 * /api/v1/secret/signing. An implementing controller supplies the bodies, while the annotations
 * here define routing, media types, bean validation of request bodies and Swagger documentation.
 * New and updated secrets arrive as validated JSON, individual records are addressed by a numeric
 * path id, and listing takes no arguments. The default helpers give optional access to a mapper
 * and the current request and stay empty unless overridden.
 */
package com.gitlab.fenteto.crp.gateway.acctmgmt.api;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.gitlab.fenteto.crp.gateway.acctmgmt.model.ListSigningSecretResponse;
import com.gitlab.fenteto.crp.gateway.acctmgmt.model.NewSigningSecret;
import com.gitlab.fenteto.crp.gateway.acctmgmt.model.SigningSecretResponse;
import com.gitlab.fenteto.crp.gateway.acctmgmt.model.UpdateSigningSecretDetail;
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
 * Every relative path below is prefixed with /api/v1/secret, so the list route resolves to GET
 * /api/v1/secret/signing.
 */
@Validated
@Api(value = "signing", description = "the signing API")
@RequestMapping(value = "/api/v1/secret")
public interface SigningApi {

    /**
     * As an interface field this is static and final, so one logger named after SigningApi is
     * shared by all implementations.
     */
    Logger log = LoggerFactory.getLogger(SigningApi.class);

    /**
     * Returns empty unless an implementation overrides it; nothing in this interface calls it.
     */
    default Optional<ObjectMapper> getObjectMapper() {
        return Optional.empty();
    }

    /**
     * Left empty by default. getAcceptHeader reads only from this method, so it stays empty too
     * unless this method is overridden.
     */
    default Optional<HttpServletRequest> getRequest() {
        return Optional.empty();
    }

    /**
     * Map turns a missing header, which getHeader reports as null, into an empty Optional, so
     * callers need no separate null check.
     */
    default Optional<String> getAcceptHeader() {
        return getRequest().map(r -> r.getHeader("Accept"));
    }

    @ApiOperation(value = "Create a new message signing secrets", nickname = "createSigningSecret", notes = "", response = SigningSecretResponse.class, authorizations = {
        @Authorization(value = "ApiKey")
    }, tags = {"Signing Secret"})
    @ApiResponses(value = {
        @ApiResponse(code = 200, message = "Normal Result", response = SigningSecretResponse.class),
        @ApiResponse(code = 400, message = "Bad Request", response = GenericApiResponse.class)})

    @RequestMapping(value = "/signing",
            produces = "application/json", 
            consumes = "application/json", 
            method = RequestMethod.POST)
    ResponseEntity<SigningSecretResponse> createSigningSecret(@ApiParam(value = "Signing Secret details that need to be created", required = true) @Valid @RequestBody NewSigningSecret signingDetail);


    /**
     * A non-numeric id fails conversion to Long before the call, while a numeric id with no record
     * must be turned into the listed 404 by the implementation.
     */
    @ApiOperation(value = "Delete the message signing secret by record ID", nickname = "deleteSigningSecretById", notes = "", response = GenericApiResponse.class, authorizations = {
        @Authorization(value = "ApiKey")
    }, tags = {"Signing Secret"})
    @ApiResponses(value = {
        @ApiResponse(code = 200, message = "Normal Result", response = GenericApiResponse.class),
        @ApiResponse(code = 404, message = "Record not found")})

    @RequestMapping(value = "/signing/{id}",
            produces = "application/json", 
            method = RequestMethod.DELETE)
    ResponseEntity<GenericApiResponse> deleteSigningSecretById(@ApiParam(value = "Record Id of the signing secret to be deleted", required = true) @PathVariable("id") Long id);


    /**
     * Uses the same /signing/{id} path as delete and update, and only the HTTP method tells them
     * apart.
     */
    @ApiOperation(value = "Get the signing secrets by record ID", nickname = "getSigningSecretById", notes = "", response = SigningSecretResponse.class, authorizations = {
        @Authorization(value = "ApiKey")
    }, tags = {"Signing Secret"})
    @ApiResponses(value = {
        @ApiResponse(code = 200, message = "Normal Result", response = SigningSecretResponse.class),
        @ApiResponse(code = 404, message = "Record not found")})

    @RequestMapping(value = "/signing/{id}",
            produces = "application/json", 
            method = RequestMethod.GET)
    ResponseEntity<SigningSecretResponse> getSigningSecretById(@ApiParam(value = "Record Id of the message signing secret to be retrieved", required = true) @PathVariable("id") Long id);


    /**
     * Takes no parameters, so the response always comes from the implementation's unfiltered
     * listing, and only a 200 response is documented.
     */
    @ApiOperation(value = "List the available message signing secrets", nickname = "listSigningSecret", notes = "", response = ListSigningSecretResponse.class, authorizations = {
        @Authorization(value = "ApiKey")
    }, tags = {"Signing Secret"})
    @ApiResponses(value = {
        @ApiResponse(code = 200, message = "Normal Result", response = ListSigningSecretResponse.class)})

    @RequestMapping(value = "/signing",
            produces = "application/json", 
            method = RequestMethod.GET)
    ResponseEntity<ListSigningSecretResponse> listSigningSecret();


    @ApiOperation(value = "Update the message signing secret by record ID", nickname = "updateSigningSecretById", notes = "", response = GenericApiResponse.class, authorizations = {
        @Authorization(value = "ApiKey")
    }, tags = {"Signing Secret"})
    @ApiResponses(value = {
        @ApiResponse(code = 200, message = "Normal Result", response = GenericApiResponse.class),
        @ApiResponse(code = 404, message = "Record not found")})

    @RequestMapping(value = "/signing/{id}",
            produces = "application/json", 
            method = RequestMethod.PUT)
    ResponseEntity<GenericApiResponse> updateSigningSecretById(@ApiParam(value = "Record Id of the signing secret to be updated", required = true) @PathVariable("id") Long id, @ApiParam(value = "Signing secret details that need to be updated", required = true) @Valid @RequestBody UpdateSigningSecretDetail signingDetail);

}
