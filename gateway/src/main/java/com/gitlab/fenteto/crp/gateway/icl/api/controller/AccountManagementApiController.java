/*
 * Exposes account-management operations (OAuth2 secret amendment, signing key regeneration,
 * encryption certificate sync, and certificate upload and revocation) by delegating each to the
 * injected service. Every handler follows the same path: create an empty response, call the
 * service, store the returned message root as its data, pass it through the success helper and
 * return HTTP 200. A ServiceException goes to the inherited base-controller handler, while any
 * other exception is logged and answered with HTTP 500 and the system-error code. Spring Security
 * admits a caller only if it holds the API authority or the 401 role.
 */
package com.gitlab.fenteto.crp.gateway.icl.api.controller;

import com.gitlab.fenteto.crp.gateway.acctmgmt.model.CertificateCRPActionRequest;
import com.gitlab.fenteto.crp.gateway.acctmgmt.model.OAuth2SecretAmendRequest;
import com.gitlab.fenteto.crp.gateway.constant.ApiResponseCode;
import com.gitlab.fenteto.crp.gateway.controller.BaseApiController;
import com.gitlab.fenteto.crp.gateway.exception.ServiceException;
import com.gitlab.fenteto.crp.gateway.http.annotation.HttpRequestLog;
import com.gitlab.fenteto.crp.gateway.icl.api.AccountManagementApi;
import com.gitlab.fenteto.crp.gateway.icl.message.model.common.CRPMessageRoot;
import com.gitlab.fenteto.crp.gateway.icl.service.IAccountManagementService;
import com.gitlab.fenteto.crp.gateway.model.GeneralApiResponse;
import com.gitlab.fenteto.crp.gateway.model.GenericApiResponse;
import com.gitlab.fenteto.crp.gateway.utils.GenericApiResponseUtils;

import jakarta.validation.Valid;

import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.ResponseEntity;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * Account Management API Controller Implementation
 */
@Slf4j
@Controller
@HttpRequestLog
@PreAuthorize("hasAuthority('API') || hasRole('401')")
public class AccountManagementApiController extends BaseApiController implements AccountManagementApi {
    
    /**
     * The only state in the controller. It is shared by all handlers and does all the CRP work, so
     * each handler only wraps its result.
     */
    @Autowired
    private IAccountManagementService accountManagementService;
    
    /**
     * Spring runs bean validation on the annotated body before this method starts, so a request
     * that fails validation is rejected outside these catch blocks and never reaches the service.
     */
    @Override
    public ResponseEntity<GenericApiResponse> oauth2SecretAmendment(@Valid @RequestBody OAuth2SecretAmendRequest request) {
        // Created before the try so the service result can be attached to it. The error paths
        // build their own body and never use this object.
        GeneralApiResponse<CRPMessageRoot<?>> response = new GeneralApiResponse<>();
        
        try {
            // Process OAuth2 Secret Amendment through service
            CRPMessageRoot<?> data = accountManagementService.amendOAuth2ClientSecret(request.getNewClientSecret());
            // Only the new client secret is taken from the request; nothing else in the body
            // reaches the service.
            response.setData(data);
            // The data is set before this call, not after it.
            response = GenericApiResponseUtils.successResponse(response);
            return ResponseEntity.ok(response);
            
        } catch (ServiceException se) {
            // This catch must stay above the generic one; otherwise service failures would get the
            // fixed 500 below instead of the base controller's mapping.
            return handleServiceException(se, GenericApiResponse.class);
        } catch (Exception e) {
            log.error("Failed to send OAuth2 secret amendment request", e);
            // The error body holds only the SYSTEM_ERROR code and no data, so the caller sees no
            // detail of the failure; the logged stack trace is the only record of the cause.
            return ResponseEntity.internalServerError()
                    .body(GenericApiResponseUtils.errorResponse(GeneralApiResponse.class, ApiResponseCode.SYSTEM_ERROR));
        }
    }
    
    /**
     * Takes no request body, so neither validation nor input extraction happens here; the service
     * decides everything.
     */
    @Override
    public ResponseEntity<GenericApiResponse> messageSigningKeyRegeneration() {
        GeneralApiResponse<CRPMessageRoot<?>> response = new GeneralApiResponse<>();
        
        try {
            // Process Message Signing Key Regeneration through service
            CRPMessageRoot<?> data = accountManagementService.regenerateMessageSigningKey();
            response.setData(data);
            response = GenericApiResponseUtils.successResponse(response);
            return ResponseEntity.ok(response);
            
        } catch (ServiceException se) {
            return handleServiceException(se, GenericApiResponse.class);
        } catch (Exception e) {
            // Each handler logs its own message, which is the only way to tell in the logs which
            // operation failed, since all of them return the same error body.
            log.error("Failed to send message signing key regeneration request", e);
            return ResponseEntity.internalServerError()
                    .body(GenericApiResponseUtils.errorResponse(GeneralApiResponse.class, ApiResponseCode.SYSTEM_ERROR));
        }
    }
    
    @Override
    public ResponseEntity<GenericApiResponse> encryptionCertificateSync() {
        GeneralApiResponse<CRPMessageRoot<?>> response = new GeneralApiResponse<>();
        
        try {
            // Process Encryption Certificate Sync through service
            CRPMessageRoot<?> data = accountManagementService.syncEncryptionCertificates();
            response.setData(data);
            response = GenericApiResponseUtils.successResponse(response);
            return ResponseEntity.ok(response);
            
        } catch (ServiceException se) {
            return handleServiceException(se, GenericApiResponse.class);
        } catch (Exception e) {
            log.error("Failed to sync encryption certificates from CRP", e);
            return ResponseEntity.internalServerError()
                    .body(GenericApiResponseUtils.errorResponse(GeneralApiResponse.class, ApiResponseCode.SYSTEM_ERROR));
        }
    }
    
    /**
     * Shares its request type with revocation; only the certificate id from it is passed on to the
     * service.
     */
    @Override
    public ResponseEntity<GenericApiResponse> uploadCertificateToCRP(@Valid @RequestBody CertificateCRPActionRequest request) {
        GeneralApiResponse<CRPMessageRoot<?>> response = new GeneralApiResponse<>();
        
        try {
            // Process certificate upload through service
            CRPMessageRoot<?> data = accountManagementService.uploadCertificateToCRP(request.getCertificateId());
            response.setData(data);
            response = GenericApiResponseUtils.successResponse(response);
            return ResponseEntity.ok(response);
            
        } catch (ServiceException se) {
            return handleServiceException(se, GenericApiResponse.class);
        } catch (Exception e) {
            log.error("Failed to upload certificate to CRP", e);
            return ResponseEntity.internalServerError()
                    .body(GenericApiResponseUtils.errorResponse(GeneralApiResponse.class, ApiResponseCode.SYSTEM_ERROR));
        }
    }
    
    /**
     * Mirrors the upload handler step for step. Only the service method and the log message
     * differ, so a change to one handler's error handling should normally be made in the other
     * too.
     */
    @Override
    public ResponseEntity<GenericApiResponse> revokeCertificateInCRP(@Valid @RequestBody CertificateCRPActionRequest request) {
        GeneralApiResponse<CRPMessageRoot<?>> response = new GeneralApiResponse<>();
        
        try {
            // Process certificate revocation through service
            CRPMessageRoot<?> data = accountManagementService.revokeCertificateInCRP(request.getCertificateId());
            response.setData(data);
            response = GenericApiResponseUtils.successResponse(response);
            return ResponseEntity.ok(response);
            
        } catch (ServiceException se) {
            return handleServiceException(se, GenericApiResponse.class);
        } catch (Exception e) {
            log.error("Failed to revoke certificate in CRP", e);
            return ResponseEntity.internalServerError()
                    .body(GenericApiResponseUtils.errorResponse(GeneralApiResponse.class, ApiResponseCode.SYSTEM_ERROR));
        }
    }
}
