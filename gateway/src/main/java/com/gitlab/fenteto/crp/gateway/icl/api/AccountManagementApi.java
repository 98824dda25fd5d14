/*
 * Declares the HTTP contract for account-management actions as a Spring MVC interface: every
 * endpoint is a POST under /api/v1/account-management that returns a GenericApiResponse as JSON.
 * Implementing controllers inherit these mappings and supply the behaviour. Two endpoints take no
 * input, and the other three bind a JSON body that is validated before the method runs.
 */
package com.gitlab.fenteto.crp.gateway.icl.api;

import com.gitlab.fenteto.crp.gateway.acctmgmt.model.CertificateCRPActionRequest;
import com.gitlab.fenteto.crp.gateway.acctmgmt.model.OAuth2SecretAmendRequest;
import com.gitlab.fenteto.crp.gateway.model.GenericApiResponse;

import jakarta.validation.Valid;

import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

@Validated
@RequestMapping("/api/v1/account-management")
public interface AccountManagementApi {

    /**
     * Only application/json bodies are accepted here. Any other Content-Type is rejected before
     * the method is called.
     */
    @RequestMapping(value = "/oauth2-secret-amendment",
            produces = {MediaType.APPLICATION_JSON_VALUE},
            consumes = {MediaType.APPLICATION_JSON_VALUE},
            method = RequestMethod.POST)
    ResponseEntity<GenericApiResponse> oauth2SecretAmendment(
            @Valid @RequestBody OAuth2SecretAmendRequest oAuth2SecretAmendRequest);

    /**
     * This endpoint has no body and no consumes clause, so a POST with or without a body maps
     * here.
     */
    @RequestMapping(value = "/message-signing-key-regeneration",
            produces = {MediaType.APPLICATION_JSON_VALUE},
            method = RequestMethod.POST)
    ResponseEntity<GenericApiResponse> messageSigningKeyRegeneration();
    
    @RequestMapping(value = "/encryption-certificate-sync",
            produces = {MediaType.APPLICATION_JSON_VALUE},
            method = RequestMethod.POST)
    ResponseEntity<GenericApiResponse> encryptionCertificateSync();
    
    /**
     * The same request type is used here and by the revoke endpoint, so any validation rule added
     * to it applies to both.
     */
    @RequestMapping(value = "/certificate-upload-to-crp",
            produces = {MediaType.APPLICATION_JSON_VALUE},
            consumes = {MediaType.APPLICATION_JSON_VALUE},
            method = RequestMethod.POST)
    ResponseEntity<GenericApiResponse> uploadCertificateToCRP(@Valid @RequestBody CertificateCRPActionRequest certificateCRPActionRequest);
    
    @RequestMapping(value = "/certificate-revoke-in-crp",
            produces = {MediaType.APPLICATION_JSON_VALUE},
            consumes = {MediaType.APPLICATION_JSON_VALUE},
            method = RequestMethod.POST)
    ResponseEntity<GenericApiResponse> revokeCertificateInCRP(@Valid @RequestBody CertificateCRPActionRequest certificateCRPActionRequest);
}
