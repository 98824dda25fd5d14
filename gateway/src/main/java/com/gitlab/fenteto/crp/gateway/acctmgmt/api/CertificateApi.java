/*
 * Declares the Spring MVC contract for certificate records under /api/v1/secret. An implementing
 * controller supplies the method bodies, while the annotations here fix each operation's HTTP
 * method, path, media types, parameter binding and Swagger documentation. The dispatcher binds
 * multipart parts, query parameters, path ids and JSON bodies, and validates those marked @Valid,
 * before it calls the matching abstract method. The three default helpers give implementors
 * optional access to a Jackson mapper and the current request; they share no state and return
 * empty unless overridden.
 */
package com.gitlab.fenteto.crp.gateway.acctmgmt.api;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.gitlab.fenteto.crp.gateway.acctmgmt.model.CertificateResponse;
import com.gitlab.fenteto.crp.gateway.acctmgmt.model.ListCertificateResponse;
import com.gitlab.fenteto.crp.gateway.acctmgmt.model.ParseCertificateRequest;
import com.gitlab.fenteto.crp.gateway.acctmgmt.model.UpdateCertificateDetail;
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
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RequestPart;
import org.springframework.web.multipart.MultipartFile;

@Validated
@Api(value = "certificate", description = "the certificate API")
@RequestMapping(value = "/api/v1/secret")
public interface CertificateApi {

    /**
     * Interface fields are implicitly public static final, so every implementation shares this one
     * logger, and it is named after the interface rather than after the implementing class.
     */
    Logger log = LoggerFactory.getLogger(CertificateApi.class);

    /**
     * Returns empty unless an implementation overrides it; nothing in this interface calls it.
     */
    default Optional<ObjectMapper> getObjectMapper() {
        return Optional.empty();
    }

    /**
     * Empty by default, which also leaves getAcceptHeader empty, because that method reads only
     * from here.
     */
    default Optional<HttpServletRequest> getRequest() {
        return Optional.empty();
    }

    /**
     * An empty result means either that no request is supplied or that the header is absent, since
     * a null from getHeader becomes empty through map.
     */
    default Optional<String> getAcceptHeader() {
        return getRequest().map(r -> r.getHeader("Accept"));
    }

    /**
     * This is a multipart upload. publicCertificate and certType are required, so Spring rejects
     * the request before this method runs if either is missing. privateKey is optional and arrives
     * as null when it is not sent. allowableValues only documents the three type names in the
     * generated spec and rejects no other string, so the implementation must check certType
     * itself.
     */
    @ApiOperation(value = "Create a new certificate record with/without private key", nickname = "createCertificates", notes = "", response = CertificateResponse.class, authorizations = {
        @Authorization(value = "ApiKey")
    }, tags = {"Certificates"})
    @ApiResponses(value = {
        @ApiResponse(code = 200, message = "Normal Result", response = CertificateResponse.class),
        @ApiResponse(code = 400, message = "Bad Request", response = GenericApiResponse.class)})

    @RequestMapping(value = "/certificate",
            produces = "application/json", 
            consumes = "multipart/form-data", 
            method = RequestMethod.POST)
    ResponseEntity<CertificateResponse> createCertificates(@ApiParam(value = "Public Certificate that to be uploaded")  @Valid @RequestPart(value = "publicCertificate", required = true) MultipartFile publicCertificate, @ApiParam(value = "Certificate Type, possible values - CRP_SERVER_CERTIFICATE - GATEWAY_SERVER_CERTIFICATE - ENCRYPTION_CERTIFICATE ", required=true, allowableValues="CRP_SERVER_CERTIFICATE, GATEWAY_SERVER_CERTIFICATE, ENCRYPTION_CERTIFICATE") @RequestParam(value = "certType", required = true) String certType, @ApiParam(value = "Private Key that to be binded with the certificate") @Valid @RequestPart(value = "privateKey", required = false) MultipartFile privateKey);


    /**
     * The path id binds as a Long, so a non-numeric segment fails conversion before this method is
     * called. The listed 404 has to come from the implementation.
     */
    @ApiOperation(value = "Delete the certificate by record ID", nickname = "deleteCertificateById", notes = "", response = GenericApiResponse.class, authorizations = {
        @Authorization(value = "ApiKey")
    }, tags = {"Certificates"})
    @ApiResponses(value = {
        @ApiResponse(code = 200, message = "Normal Result", response = GenericApiResponse.class),
        @ApiResponse(code = 404, message = "Record not found")})

    @RequestMapping(value = "/certificate/{id}",
            produces = "application/json", 
            method = RequestMethod.DELETE)
    ResponseEntity<GenericApiResponse> deleteCertificateById(@ApiParam(value = "Record Id of the certificate to be deleted", required = true) @PathVariable("id") Long id);


    /**
     * Shares /certificate/{id} with the delete and update operations, and Spring chooses among
     * them by HTTP method alone.
     */
    @ApiOperation(value = "Get the certificate by record ID", nickname = "getCertificateById", notes = "", response = CertificateResponse.class, authorizations = {
        @Authorization(value = "ApiKey")
    }, tags = {"Certificates"})
    @ApiResponses(value = {
        @ApiResponse(code = 200, message = "Normal Result", response = CertificateResponse.class),
        @ApiResponse(code = 404, message = "Record not found")})

    @RequestMapping(value = "/certificate/{id}",
            produces = "application/json", 
            method = RequestMethod.GET)
    ResponseEntity<CertificateResponse> getCertificateById(@ApiParam(value = "Record Id of the certificate to be retrieved", required = true) @PathVariable("id") Long id);


    @ApiOperation(value = "List the certificates stored in database", nickname = "listCertificates", notes = "", response = ListCertificateResponse.class, authorizations = {
        @Authorization(value = "ApiKey")
    }, tags = {"Certificates"})
    @ApiResponses(value = {
        @ApiResponse(code = 200, message = "Normal Result", response = ListCertificateResponse.class)})

    @RequestMapping(value = "/certificate",
            produces = "application/json", 
            method = RequestMethod.GET)
    ResponseEntity<ListCertificateResponse> listCertificates(@ApiParam(value = "",allowableValues="CRP_SERVER_CERTIFICATE, GATEWAY_SERVER_CERTIFICATE, ENCRYPTION_CERTIFICATE") @Valid @RequestParam(value = "certType", required = false) String certType);


    @ApiOperation(value = "Update the certificate by record ID", nickname = "updateCertificateById", notes = "", response = GenericApiResponse.class, authorizations = {
        @Authorization(value = "ApiKey")
    }, tags = {"Certificates"})
    @ApiResponses(value = {
        @ApiResponse(code = 200, message = "Normal Result", response = GenericApiResponse.class),
        @ApiResponse(code = 404, message = "Record not found")})

    @RequestMapping(value = "/certificate/{id}",
            produces = "application/json", 
            method = RequestMethod.PUT)
    ResponseEntity<GenericApiResponse> updateCertificateById(@ApiParam(value = "Record Id of the certificate to be updated", required = true) @PathVariable("id") Long id, @ApiParam(value = "Certificate details that need to be updated", required = true) @Valid @RequestBody UpdateCertificateDetail certificateDetail);


    /**
     * The literal parse segment does not clash with /certificate/{id}, because the id path has no
     * POST mapping and Spring prefers literal segments. Unlike createCertificates, this operation
     * takes a JSON body rather than a multipart upload.
     */
    @ApiOperation(value = "Parse base64-encoded certificate and return metadata (CN, org, issuer, serial, validity)", nickname = "parseCertificate", notes = "", response = CertificateResponse.class, authorizations = {
        @Authorization(value = "ApiKey")
    }, tags = {"Certificates"})
    @ApiResponses(value = {
        @ApiResponse(code = 200, message = "Normal Result", response = CertificateResponse.class),
        @ApiResponse(code = 400, message = "Bad Request", response = GenericApiResponse.class)})

    @RequestMapping(value = "/certificate/parse",
            produces = "application/json", 
            consumes = "application/json", 
            method = RequestMethod.POST)
    ResponseEntity<CertificateResponse> parseCertificate(@Valid @RequestBody ParseCertificateRequest request);

}
