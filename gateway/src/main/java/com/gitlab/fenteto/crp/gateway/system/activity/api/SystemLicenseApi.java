/*
 * Declares the multipart POST /api/v1/license endpoint, which accepts a license certificate file
 * and returns the license details as JSON.
 */
package com.gitlab.fenteto.crp.gateway.system.activity.api;

import com.gitlab.fenteto.crp.gateway.model.GenericApiResponse;
import com.gitlab.fenteto.crp.gateway.system.activity.model.LicenseResponse;

import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;

import jakarta.validation.Valid;

import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestPart;
import org.springframework.web.multipart.MultipartFile;

@RequestMapping("/api/v1/license")
public interface SystemLicenseApi {

  /**
   * Clients must send the file in a multipart part named license. A 400 response is documented for
   * rejected input, next to the normal 200 result.
   */
  @ApiOperation(value = "Upload first license", nickname = "uploadLicense", response = LicenseResponse.class, tags = {"License"})
  @ApiResponses({
      @ApiResponse(code = 200, message = "Normal Result", response = LicenseResponse.class),
      @ApiResponse(code = 400, message = "Bad Request", response = GenericApiResponse.class)
  })
  @PostMapping(produces = {"application/json"}, consumes = {"multipart/form-data"})
  ResponseEntity<LicenseResponse> uploadLicense(
      @ApiParam(value = "Public Certificate (License) that to be uploaded")
      @Valid
      @RequestPart("license")
      MultipartFile license
  );

}
