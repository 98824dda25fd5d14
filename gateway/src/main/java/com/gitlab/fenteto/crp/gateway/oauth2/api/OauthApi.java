/*
 * Declares the token endpoint contract: a form-encoded POST to /access-token that answers with an
 * AuthenticationResponse as JSON, plus default accessors that implementing controllers can
 * override. The object mapper and request accessors return empty unless overridden. The Accept
 * header lookup is built on the request accessor, so it is also empty until an implementation
 * supplies a request.
 */
package com.gitlab.fenteto.crp.gateway.oauth2.api;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.gitlab.fenteto.crp.gateway.oauth2.model.AuthenticationResponse;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;

import jakarta.servlet.http.HttpServletRequest;

import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.ResponseEntity;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

@Validated
@Api(value = "oauth", description = "the oauth API")
@RequestMapping("")
public interface OauthApi {

    /**
     * Interface fields are implicitly public static final, so this one logger is shared by every
     * implementation that does not declare its own.
     */
    Logger log = LoggerFactory.getLogger(OauthApi.class);

    default Optional<ObjectMapper> getObjectMapper() {
        return Optional.empty();
    }

    default Optional<HttpServletRequest> getRequest() {
       return Optional.empty();
    }

    /**
     * Maps the request to its Accept header value; a request without that header also yields
     * empty.
     */
    default Optional<String> getAcceptHeader() {
        return getRequest().map(r -> r.getHeader("Accept"));
    }

    @ApiOperation(value = "Obtain the authentication token", nickname = "obtainOAuthToken", notes = "", response = AuthenticationResponse.class, tags={ "Authentication" })
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "Normal Result", response = AuthenticationResponse.class),
            @ApiResponse(code = 400, message = "Error Result", response = AuthenticationResponse.class) })
    @RequestMapping(value = "/access-token", produces = { "application/json" }, consumes = { "application/x-www-form-urlencoded" }, method = RequestMethod.POST)
    ResponseEntity<AuthenticationResponse> obtainOAuthToken(
        @ApiParam(value = "") @RequestParam(value = "client_id", required = false) String clientId,
        @ApiParam(value = "") @RequestParam(value = "client_secret", required = false) String clientSecret,
        @ApiParam(value = "") @RequestParam(value = "grant_type", required = false) String grantType,
        @ApiParam(value = "") @RequestParam(value = "scope", required = false) String scope
    );

}
