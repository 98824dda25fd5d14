/*
 * Serves the certificate endpoints for creating, deleting, fetching, listing, updating and parsing
 * certificates. Each handler checks its own inputs, calls the injected certificate secret service,
 * and converts the service's CertificateDTO results into response models through
 * CertificateSecretMapper.MAPPER. Errors become bodies built by GenericApiResponseUtils: 400 for
 * bad input, 404 where the service reports no record, and handleServiceException from
 * BaseApiController for other ServiceExceptions. The class-level PreAuthorize guards every
 * handler. Every handler except parseCertificate carries an ActivityLog whose message picks an
 * argument by position, so reordering parameters changes what gets logged.
 */
package com.gitlab.fenteto.crp.gateway.acctmgmt.api.controller;

import com.gitlab.fenteto.crp.gateway.acctmgmt.api.CertificateApi;
import com.gitlab.fenteto.crp.gateway.acctmgmt.constant.AccountManagementApiResponseCode;
import com.gitlab.fenteto.crp.gateway.acctmgmt.dto.CertificateDTO;
import com.gitlab.fenteto.crp.gateway.acctmgmt.enum_type.SecretSubType;
import com.gitlab.fenteto.crp.gateway.acctmgmt.mapstruct.CertificateSecretMapper;
import com.gitlab.fenteto.crp.gateway.acctmgmt.model.CertificateDetail;
import com.gitlab.fenteto.crp.gateway.acctmgmt.model.CertificateRecord;
import com.gitlab.fenteto.crp.gateway.acctmgmt.model.CertificateResponse;
import com.gitlab.fenteto.crp.gateway.acctmgmt.model.ListCertificateResponse;
import com.gitlab.fenteto.crp.gateway.acctmgmt.model.ParseCertificateRequest;
import com.gitlab.fenteto.crp.gateway.acctmgmt.model.UpdateCertificateDetail;
import com.gitlab.fenteto.crp.gateway.acctmgmt.service.ICertificateSecretService;
import com.gitlab.fenteto.crp.gateway.constant.ApiResponseCode;
import com.gitlab.fenteto.crp.gateway.controller.BaseApiController;
import com.gitlab.fenteto.crp.gateway.exception.ServiceException;
import com.gitlab.fenteto.crp.gateway.http.annotation.HttpRequestLog;
import com.gitlab.fenteto.crp.gateway.model.GenericApiResponse;
import com.gitlab.fenteto.crp.gateway.system.activity.annotation.ActivityLog;
import com.gitlab.fenteto.crp.gateway.system.activity.enum_type.ActivityActionType;
import com.gitlab.fenteto.crp.gateway.system.activity.enum_type.ActivityCategory;
import com.gitlab.fenteto.crp.gateway.system.activity.enum_type.ActivityType;
import com.gitlab.fenteto.crp.gateway.utils.GenericApiResponseUtils;

import io.swagger.annotations.ApiParam;

import jakarta.validation.Valid;

import java.io.IOException;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.stereotype.Controller;
import org.springframework.util.StringUtils;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RequestPart;
import org.springframework.web.multipart.MultipartFile;

/**
 * Controller of handling requests related to certificate management
 */
@Controller
@HttpRequestLog
@PreAuthorize("hasAuthority('API') || hasRole('401')")
public class CertificateApiController extends BaseApiController implements CertificateApi {

    /**
     * Single service instance, injected by Spring and used by every handler; this controller keeps
     * no other state.
     */
    @Autowired
    private ICertificateSecretService certificateSecretService;

    /**
     * Runs its checks from cheapest to costliest: empty certificate part, then certType, then
     * reading the uploaded bytes, and only then the service call. The private key is optional, so
     * the service may receive null key bytes. The ActivityLog message uses params[1], the second
     * argument, which is certType.
     */
    @Override
    @ActivityLog(category = ActivityCategory.ACCOUNT_MANAGEMENT,
            type = ActivityType.ACCOUNT_MANAGEMENT,
            actionType = ActivityActionType.EDIT,
            messageExpression = "'Create certificate with certType: ' + params[1]")
    public ResponseEntity<CertificateResponse> createCertificates(@ApiParam("Public Certificate that to be uploaded") @Valid @RequestPart(value = "publicCertificate", required = true) MultipartFile publicCertificate, @ApiParam(value = "Certificate Type, possible values - CRP_SERVER_CERTIFICATE - GATEWAY_SERVER_CERTIFICATE - ENCRYPTION_CERTIFICATE ", required = true, allowableValues = "CRP_SERVER_CERTIFICATE, GATEWAY_SERVER_CERTIFICATE, ENCRYPTION_CERTIFICATE") @RequestParam(value = "certType", required = true) String certType, @ApiParam("Private Key that to be binded with the certificate") @Valid @RequestPart(value = "privateKey", required = false) MultipartFile privateKey) {

        // A missing or empty certificate part gets a 400 carrying CERTIFICATE_NOT_FOUND, not
        // PARAMETER_IMPERFECT as the other input checks use.
        if (publicCertificate == null || publicCertificate.isEmpty()) {
            return ResponseEntity.badRequest().body(GenericApiResponseUtils.errorResponse(CertificateResponse.class, AccountManagementApiResponseCode.CERTIFICATE_NOT_FOUND, "The publicCertificate cannot be empty or null"));
        }
        // When the mapper returns null because it does not recognise certType, the request ends
        // here with a 400, before any file content is read.
        final SecretSubType subType = CertificateSecretMapper.MAPPER.toSecretSubType(certType);
        if (subType == null) {
            return ResponseEntity.badRequest().body(GenericApiResponseUtils.errorResponse(CertificateResponse.class, ApiResponseCode.PARAMETER_IMPERFECT, "The certType in form data is invalid"));
        }
        // privateKeyBytes starts as null and stays null when no usable key part is sent.
        // publicCertificateBytes is always assigned before use, because the catch below returns.
        byte[] publicCertificateBytes, privateKeyBytes = null;
        try {
            publicCertificateBytes = publicCertificate.getBytes();
        } catch (IOException e) {
            return ResponseEntity.badRequest().body(GenericApiResponseUtils.errorResponse(CertificateResponse.class, ApiResponseCode.CANNOT_OPEN_INPUT_STREAM, "Failed to get bytes of publicCertificate"));
        }
        // Kept as a separate try so that the error message says which uploaded part could not be
        // read.
        try {
            if (privateKey != null && !privateKey.isEmpty()) {
                privateKeyBytes = privateKey.getBytes();
            }
        } catch (IOException e) {
            return ResponseEntity.badRequest().body(GenericApiResponseUtils.errorResponse(CertificateResponse.class, ApiResponseCode.CANNOT_OPEN_INPUT_STREAM, "Failed to get bytes of privateKey"));
        }
        final CertificateDTO certificate;
        try {
            // Any ServiceException from creation is handed to the base controller, which chooses
            // the status and body; no DTO is mapped in that case.
            certificate = certificateSecretService.createCertificate(subType, publicCertificateBytes, privateKeyBytes);
        } catch (ServiceException se) {
            return handleServiceException(se, CertificateResponse.class);
        }
        final CertificateResponse response = GenericApiResponseUtils.successResponse(CertificateResponse.class);
        // Maps the created certificate into the same CertificateDetail shape that
        // getCertificateById returns.
        final CertificateDetail data = CertificateSecretMapper.MAPPER.toCertificateDetail(certificate);
        response.setData(data);
        return ResponseEntity.ok(response);
    }

    /**
     * Deletion result is a boolean: true gives 200 with an empty success body, and false is
     * reported as 404 CERTIFICATE_NOT_FOUND.
     */
    @Override
    @ActivityLog(category = ActivityCategory.ACCOUNT_MANAGEMENT,
            type = ActivityType.ACCOUNT_MANAGEMENT,
            actionType = ActivityActionType.EDIT,
            messageExpression = "'Delete certificate with ID: ' + params[0]")
    public ResponseEntity<GenericApiResponse> deleteCertificateById(@ApiParam(value = "Record Id of the certificate to be deleted", required = true) @PathVariable("id") Long id) {
        if (id == null) {
            return ResponseEntity.badRequest().body(GenericApiResponseUtils.errorResponse(GenericApiResponse.class, ApiResponseCode.PARAMETER_IMPERFECT, "The id cannot be null"));
        }
        // This call is not wrapped in a try, so only a false return, not an exception, is turned
        // into the 404 below.
        final boolean deleted = certificateSecretService.deleteCertificateById(id);
        if (!deleted) {
            return ResponseEntity.status(HttpStatus.NOT_FOUND).body(GenericApiResponseUtils.errorResponse(GenericApiResponse.class, AccountManagementApiResponseCode.CERTIFICATE_NOT_FOUND));
        }
        final GenericApiResponse response = GenericApiResponseUtils.successResponse(GenericApiResponse.class);
        return ResponseEntity.ok(response);
    }

    /**
     * Lookup by record id. A null DTO from the service means the record does not exist and is
     * answered with 404.
     */
    @Override
    @ActivityLog(category = ActivityCategory.ACCOUNT_MANAGEMENT,
            type = ActivityType.ACCOUNT_MANAGEMENT,
            actionType = ActivityActionType.VIEW,
            messageExpression = "'Viewing certificate with ID: ' + params[0]")
    public ResponseEntity<CertificateResponse> getCertificateById(@ApiParam(value = "Record Id of the certificate to be retrieved", required = true) @PathVariable("id") Long id) {
        if (id == null) {
            return ResponseEntity.badRequest().body(GenericApiResponseUtils.errorResponse(CertificateResponse.class, ApiResponseCode.PARAMETER_IMPERFECT, "The id cannot be null"));
        }
        final CertificateDTO certificate = certificateSecretService.getCertificateById(id);
        if (certificate == null) {
            return ResponseEntity.status(HttpStatus.NOT_FOUND).body(GenericApiResponseUtils.errorResponse(CertificateResponse.class, AccountManagementApiResponseCode.CERTIFICATE_NOT_FOUND));
        }
        final CertificateResponse response = GenericApiResponseUtils.successResponse(CertificateResponse.class);
        final CertificateDetail data = CertificateSecretMapper.MAPPER.toCertificateDetail(certificate);
        response.setData(data);
        return ResponseEntity.ok(response);
    }

    /**
     * certType is optional: without it the certificates of every type are listed.
     */
    @Override
    @ActivityLog(category = ActivityCategory.ACCOUNT_MANAGEMENT,
            type = ActivityType.ACCOUNT_MANAGEMENT,
            actionType = ActivityActionType.VIEW,
            messageExpression = "'Listing certificates with certType: ' + params[0]")
    public ResponseEntity<ListCertificateResponse> listCertificates(@ApiParam(value = "", allowableValues = "CRP_SERVER_CERTIFICATE, GATEWAY_SERVER_CERTIFICATE, ENCRYPTION_CERTIFICATE") @Valid @RequestParam(value = "certType", required = false) String certType) {
        // certType may be absent, so the mapper can be handed null. A request is rejected only
        // when the mapper finds no subtype and certType has text. For example,
        // "ENCRYPTION_CERTIFICATE" maps to a subtype and filters the list. A non-blank value the
        // mapper does not recognise gives 400. An absent or blank value passes null to the
        // service.
        final SecretSubType subType = CertificateSecretMapper.MAPPER.toSecretSubType(certType);
        if (subType == null && StringUtils.hasText(certType)) {
            return ResponseEntity.badRequest().body(GenericApiResponseUtils.errorResponse(ListCertificateResponse.class, ApiResponseCode.PARAMETER_IMPERFECT, "The certType in query param is invalid"));
        }
        // The whole list, which may be empty, is mapped into a single CertificateRecord rather
        // than mapped element by element.
        final List<CertificateDTO> certificates = certificateSecretService.listCertificates(subType);
        final ListCertificateResponse response = GenericApiResponseUtils.successResponse(ListCertificateResponse.class);
        final CertificateRecord data = CertificateSecretMapper.MAPPER.toCertificateRecord(certificates);
        response.setData(data);
        return ResponseEntity.ok(response);
    }

    /**
     * Distinguishes three outcomes. A false return from the service means nothing changed and
     * gives 400 NO_CHANGE_DETECTED_ON_UPDATE_CERTIFICATE. A ServiceException whose code is
     * CERTIFICATE_NOT_FOUND gives 404. Any other ServiceException goes to the base handler.
     */
    @Override
    @ActivityLog(category = ActivityCategory.ACCOUNT_MANAGEMENT,
            type = ActivityType.ACCOUNT_MANAGEMENT,
            actionType = ActivityActionType.EDIT,
            messageExpression = "'Update certificate with ID: ' + params[0]")
    public ResponseEntity<GenericApiResponse> updateCertificateById(@ApiParam(value = "Record Id of the certificate to be updated", required = true) @PathVariable("id") Long id, @ApiParam(value = "Certificate details that need to be updated", required = true) @Valid @RequestBody UpdateCertificateDetail updateCertificateDetail) {
        if (id == null) {
            return ResponseEntity.badRequest().body(GenericApiResponseUtils.errorResponse(GenericApiResponse.class, ApiResponseCode.PARAMETER_IMPERFECT, "The id in path cannot be null"));
        }
        if (updateCertificateDetail == null) {
            return ResponseEntity.badRequest().body(GenericApiResponseUtils.errorResponse(GenericApiResponse.class, ApiResponseCode.PARAMETER_IMPERFECT, "The updateCertificateDetail in body cannot be null"));
        }
        try {
            // The request body is converted to a DTO before the service call, so the service never
            // sees the API model.
            boolean updated = certificateSecretService.updateCertificateById(id, CertificateSecretMapper.MAPPER.toDTO(updateCertificateDetail));
            if (!updated) {
                return ResponseEntity.badRequest().body(GenericApiResponseUtils.errorResponse(GenericApiResponse.class, AccountManagementApiResponseCode.NO_CHANGE_DETECTED_ON_UPDATE_CERTIFICATE));
            }
        } catch (ServiceException se) {
            // The code string is matched before falling back to handleServiceException, so that a
            // not-found failure always gets a 404 here. This check must stay ahead of the generic
            // call.
            if (AccountManagementApiResponseCode.CERTIFICATE_NOT_FOUND.getCode().equals(se.getErrorCode())) {
                return ResponseEntity.status(HttpStatus.NOT_FOUND).body(GenericApiResponseUtils.errorResponse(GenericApiResponse.class, AccountManagementApiResponseCode.CERTIFICATE_NOT_FOUND));
            }
            return handleServiceException(se, GenericApiResponse.class);
        }
        final GenericApiResponse response = GenericApiResponseUtils.successResponse(GenericApiResponse.class);
        return ResponseEntity.ok(response);
    }

    /**
     * Takes an encoded certificate string from the JSON body and returns its parsed details as a
     * CertificateDetail. Unlike the other handlers, it has no ActivityLog annotation. Null
     * requests and blank or whitespace-only encodedCert values are rejected before the service is
     * called.
     */
    @Override
    public ResponseEntity<CertificateResponse> parseCertificate(@Valid @RequestBody ParseCertificateRequest request) {
        if (request == null || !StringUtils.hasText(request.getEncodedCert())) {
            return ResponseEntity.badRequest().body(GenericApiResponseUtils.errorResponse(CertificateResponse.class, ApiResponseCode.PARAMETER_IMPERFECT, "encodedCert cannot be blank"));
        }
        try {
            final CertificateDTO dto = certificateSecretService.parseCertificate(request.getEncodedCert());
            final CertificateDetail data = CertificateSecretMapper.MAPPER.toCertificateDetail(dto);
            final CertificateResponse response = GenericApiResponseUtils.successResponse(CertificateResponse.class);
            response.setData(data);
            return ResponseEntity.ok(response);
        } catch (ServiceException se) {
            return handleServiceException(se, CertificateResponse.class);
        }
    }
}
