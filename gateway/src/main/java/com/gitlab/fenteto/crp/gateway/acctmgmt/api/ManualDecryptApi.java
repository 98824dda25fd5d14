/*
 * Declares a single Spring MVC endpoint, POST /api/v1/secret/manual-decrypt, which takes a JSON
 * ManualDecryptionRequest and returns a ManualDecryptionResponse. An implementing controller
 * supplies the body.
 */
package com.gitlab.fenteto.crp.gateway.acctmgmt.api;

import com.gitlab.fenteto.crp.gateway.acctmgmt.model.ManualDecryptionRequest;
import com.gitlab.fenteto.crp.gateway.acctmgmt.model.ManualDecryptionResponse;
import com.gitlab.fenteto.crp.gateway.model.GenericApiResponse;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import io.swagger.annotations.Authorization;

import org.springframework.http.ResponseEntity;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * Uses the same /api/v1/secret prefix as the certificate, OAuth2 and signing interfaces, so its
 * path must stay distinct from theirs.
 */
@Validated
@Api(value = "decryption", description = "the decryption API")
@RequestMapping(value = "/api/v1/secret")
public interface ManualDecryptApi {

    @ApiOperation(value = "Perform manual decryption of the CRP responded data", nickname = "performManualDecrypt", notes = "", response = ManualDecryptionResponse.class, authorizations = {
        @Authorization(value = "ApiKey")
    }, tags = {"Manual Decryption"})
    @ApiResponses(value = {
        @ApiResponse(code = 200, message = "Normal Result", response = ManualDecryptionResponse.class),
        @ApiResponse(code = 400, message = "Bad Request", response = GenericApiResponse.class)})

    @RequestMapping(value = "/manual-decrypt",
            produces = "application/json", 
            consumes = "application/json", 
            method = RequestMethod.POST)
    ResponseEntity<ManualDecryptionResponse> performManualDecrypt(@RequestBody ManualDecryptionRequest manualDecryptionRequest);

}
