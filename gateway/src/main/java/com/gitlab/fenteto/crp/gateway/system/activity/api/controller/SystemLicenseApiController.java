/*
 * Handles license uploads by reading the multipart file into bytes, passing them to
 * ISystemLicenseService.validateAndUploadLicense and returning the resulting LicenseInfo in a
 * success response. An empty file, an unreadable file or a ServiceException each ends in an error
 * response rather than a thrown exception. Because the method carries @ActivityLog, each call is
 * recorded as a system-services edit with the message Upload License. The returned status code
 * decides whether that record is SUCCESS or FAILED.
 */
package com.gitlab.fenteto.crp.gateway.system.activity.api.controller;

import com.gitlab.fenteto.crp.gateway.constant.ApiResponseCode;
import com.gitlab.fenteto.crp.gateway.controller.BaseApiController;
import com.gitlab.fenteto.crp.gateway.exception.ServiceException;
import com.gitlab.fenteto.crp.gateway.http.annotation.HttpRequestLog;
import com.gitlab.fenteto.crp.gateway.license.LicenseInfo;
import com.gitlab.fenteto.crp.gateway.system.activity.annotation.ActivityLog;
import com.gitlab.fenteto.crp.gateway.system.activity.api.SystemLicenseApi;
import com.gitlab.fenteto.crp.gateway.system.activity.enum_type.ActivityActionType;
import com.gitlab.fenteto.crp.gateway.system.activity.enum_type.ActivityCategory;
import com.gitlab.fenteto.crp.gateway.system.activity.enum_type.ActivityType;
import com.gitlab.fenteto.crp.gateway.system.activity.model.LicenseResponse;
import com.gitlab.fenteto.crp.gateway.system.activity.service.ISystemLicenseService;
import com.gitlab.fenteto.crp.gateway.utils.GenericApiResponseUtils;

import io.swagger.annotations.ApiParam;

import jakarta.validation.Valid;

import java.io.IOException;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestPart;
import org.springframework.web.multipart.MultipartFile;

@Controller
@HttpRequestLog
public class SystemLicenseApiController extends BaseApiController implements SystemLicenseApi {

  @Autowired
  private ISystemLicenseService systemLicenseService;

  @Override
  @ActivityLog(
      category = ActivityCategory.SYSTEM,
      type = ActivityType.SYSTEM_SERVICES,
      actionType = ActivityActionType.EDIT,
      messageExpression = "'Upload License'"
  )
  public ResponseEntity<LicenseResponse> uploadLicense(
      @ApiParam(value = "Public Certificate (License) that to be uploaded")
      @Valid
      @RequestPart("license")
      MultipartFile license
  ) {
    // A null or zero-length file is rejected with PARAMETER_IMPERFECT before any reading. The
    // resulting 400 is still recorded as a FAILED activity.
    if (license == null || license.isEmpty()) {
      return ResponseEntity.badRequest()
          .body(GenericApiResponseUtils.errorResponse(LicenseResponse.class, ApiResponseCode.PARAMETER_IMPERFECT,
              "The license cannot be empty or null"));
    }
    byte[] licenseBytes;
    try {
      // getBytes reads the whole upload into memory. An IOException here becomes a 400 with
      // CANNOT_OPEN_INPUT_STREAM instead of propagating.
      licenseBytes = license.getBytes();
    } catch (IOException e) {
      return ResponseEntity.badRequest()
          .body(GenericApiResponseUtils.errorResponse(LicenseResponse.class, ApiResponseCode.CANNOT_OPEN_INPUT_STREAM,
              "Failed to get bytes of license"));
    }
    LicenseInfo licenseInfo;
    try {
      licenseInfo = systemLicenseService.validateAndUploadLicense(licenseBytes);
    } catch (ServiceException e) {
      // The base controller turns the ServiceException into a response. The status of that
      // response, not an exception, then decides the recorded activity status.
      return handleServiceException(e, LicenseResponse.class);
    }
    // The result is reached only after validation and upload both succeed, and the returned
    // LicenseInfo becomes the response data.
    LicenseResponse response = GenericApiResponseUtils.successResponse(LicenseResponse.class);
    response.setData(licenseInfo);
    return ResponseEntity.ok(response);
  }
}
