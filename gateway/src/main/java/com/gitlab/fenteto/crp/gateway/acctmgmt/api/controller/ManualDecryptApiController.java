/*
 * Handles one endpoint that decrypts data sent as an encrypted payload plus an encrypted symmetric
 * key. It checks that both strings are non-blank, passes them to the injected
 * IManualDecryptionService, and wraps the returned encoded string in a ManualDecryptionResult
 * inside a success response. A ServiceException from the service is turned into an error response
 * by BaseApiController.handleServiceException. Access uses the same PreAuthorize expression as the
 * certificate controller, but this class is a RestController without HttpRequestLog.
 */
package com.gitlab.fenteto.crp.gateway.acctmgmt.api.controller;

import com.gitlab.fenteto.crp.gateway.acctmgmt.api.ManualDecryptApi;
import com.gitlab.fenteto.crp.gateway.acctmgmt.model.ManualDecryptionRequest;
import com.gitlab.fenteto.crp.gateway.acctmgmt.model.ManualDecryptionResponse;
import com.gitlab.fenteto.crp.gateway.acctmgmt.model.ManualDecryptionResult;
import com.gitlab.fenteto.crp.gateway.acctmgmt.service.IManualDecryptionService;
import com.gitlab.fenteto.crp.gateway.constant.ApiResponseCode;
import com.gitlab.fenteto.crp.gateway.controller.BaseApiController;
import com.gitlab.fenteto.crp.gateway.exception.ServiceException;
import com.gitlab.fenteto.crp.gateway.system.activity.annotation.ActivityLog;
import com.gitlab.fenteto.crp.gateway.system.activity.enum_type.ActivityActionType;
import com.gitlab.fenteto.crp.gateway.system.activity.enum_type.ActivityCategory;
import com.gitlab.fenteto.crp.gateway.system.activity.enum_type.ActivityType;
import com.gitlab.fenteto.crp.gateway.utils.GenericApiResponseUtils;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.ResponseEntity;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.util.StringUtils;
import org.springframework.web.bind.annotation.RestController;

@RestController
@PreAuthorize("hasAuthority('API') || hasRole('401')")
public class ManualDecryptApiController extends BaseApiController implements ManualDecryptApi {
    /**
     * Spring-injected service that does the actual decryption; the controller only validates and
     * wraps.
     */
    @Autowired
    private IManualDecryptionService manualDecryptionService;

    @Override
    @ActivityLog(category = ActivityCategory.ACCOUNT_MANAGEMENT, type = ActivityType.ACCOUNT_MANAGEMENT,
            actionType = ActivityActionType.ACTION, messageExpression = "'Perform manual decryption'")
    public ResponseEntity<ManualDecryptionResponse> performManualDecrypt(ManualDecryptionRequest request) {
        // Checks run in order, so when both fields are blank the 400 message names only
        // encryptedData.
        if (!StringUtils.hasText(request.getEncryptedData())) {
            return ResponseEntity.badRequest().body(GenericApiResponseUtils.errorResponse(ManualDecryptionResponse.class,
                    ApiResponseCode.PARAMETER_IMPERFECT, "The encryptedData in body cannot be blank"));
        }
        if (!StringUtils.hasText(request.getEncryptedSymmetricKey())) {
            return ResponseEntity.badRequest().body(GenericApiResponseUtils.errorResponse(ManualDecryptionResponse.class,
                    ApiResponseCode.PARAMETER_IMPERFECT, "The encryptedSymmetricKey in body cannot be blank"));
        }
        final String encodedDecryptedData;
        try {
            // The service returns the decrypted content already encoded as a string, and the
            // controller passes it through unchanged. Any ServiceException it throws skips the
            // success path entirely.
            encodedDecryptedData = manualDecryptionService.manualDecrypt(request.getEncryptedData(), request.getEncryptedSymmetricKey());
        } catch (ServiceException se) {
            return handleServiceException(se, ManualDecryptionResponse.class);
        }
        final ManualDecryptionResponse response = GenericApiResponseUtils.successResponse(ManualDecryptionResponse.class);
        // Builds the result object with only encodedDecryptedData set, then attaches it as the
        // response data.
        final ManualDecryptionResult data = ManualDecryptionResult.builder().encodedDecryptedData(encodedDecryptedData).build();
        response.setData(data);
        return ResponseEntity.ok(response);
    }
}
