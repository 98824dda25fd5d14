/*
 * Spring MVC controller that turns file-management calls into JSON messages for the gateway's
 * file-management service. Every handler follows the same path: it builds or receives a request or
 * notification model and passes it to the shared service's sendJsonMessage. The returned
 * CRPMessageRoot is wrapped in a GeneralApiResponse and marked as a success through
 * GenericApiResponseUtils. A ServiceException goes to the inherited handleServiceException, and
 * any other exception is logged and answered with HTTP 500 and SYSTEM_ERROR. The two certificate
 * handlers build their request models from multipart form fields instead of a JSON body.
 */
package com.gitlab.fenteto.crp.gateway.icl.api.controller;

import com.gitlab.fenteto.crp.gateway.constant.ApiResponseCode;
import com.gitlab.fenteto.crp.gateway.exception.ServiceException;
import com.gitlab.fenteto.crp.gateway.http.annotation.HttpRequestLog;
import com.gitlab.fenteto.crp.gateway.icl.api.FileManagementApi;
import com.gitlab.fenteto.crp.gateway.icl.message.model.common.CRPMessageRoot;
import com.gitlab.fenteto.crp.gateway.icl.message.model.enum_type.CertificateType;
import com.gitlab.fenteto.crp.gateway.icl.message.model.notification.ClientSecretRenewalNotification;
import com.gitlab.fenteto.crp.gateway.icl.message.model.request.CertificateRevokeRequest;
import com.gitlab.fenteto.crp.gateway.icl.message.model.request.CertificateUploadRequest;
import com.gitlab.fenteto.crp.gateway.icl.message.model.request.ClientSecretAmendmentRequest;
import com.gitlab.fenteto.crp.gateway.icl.message.model.request.CreditProviderEnquiryRequest;
import com.gitlab.fenteto.crp.gateway.icl.message.model.request.CreditReferenceAgencyEnquiryRequest;
import com.gitlab.fenteto.crp.gateway.icl.message.model.request.EncryptionCertificateEnquiryRequest;
import com.gitlab.fenteto.crp.gateway.icl.message.model.request.HistoricalMessageEnquiryRequest;
import com.gitlab.fenteto.crp.gateway.icl.message.model.request.HistoricalMessageResendRequest;
import com.gitlab.fenteto.crp.gateway.icl.message.model.request.LostSymmetricKeyEnquiryRequest;
import com.gitlab.fenteto.crp.gateway.icl.message.model.request.MessageSigningKeyRegenerateRequest;
import com.gitlab.fenteto.crp.gateway.icl.message.model.request.ReportEnquiryRequest;
import com.gitlab.fenteto.crp.gateway.icl.message.model.request.SymmetricKeyEnquiryRequest;
import com.gitlab.fenteto.crp.gateway.icl.service.IFileManagementService;
import com.gitlab.fenteto.crp.gateway.model.GeneralApiResponse;
import com.gitlab.fenteto.crp.gateway.model.GenericApiResponse;
import com.gitlab.fenteto.crp.gateway.utils.GenericApiResponseUtils;

import jakarta.validation.Valid;

import java.time.LocalDateTime;
import java.time.ZoneId;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.format.annotation.DateTimeFormat;
import org.springframework.http.ResponseEntity;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RequestPart;
import org.springframework.web.multipart.MultipartFile;

@Controller
@HttpRequestLog
@PreAuthorize(value = "hasAuthority('API') || hasRole('151')")
public class FileManagementApiController extends CRPGenericApiController implements FileManagementApi {

  /**
   * One injected service instance is shared by every handler; its sendJsonMessage accepts each
   * request and notification model used below and returns the reply as a CRPMessageRoot.
   */
  @Autowired
  private IFileManagementService fileManagementService;

  /*
   * (Non-Javadoc)
   *
   * @see
   * com.gitlab.fenteto.crp.gateway.icl.api.
   * FileManagementApi#symmetricKeyEnquiry(com.gitlab.fenteto.
   * crp.gateway.icl.message.model.request.SymmetricKeyEnquiryRequest)
   */
  @Override
  public ResponseEntity<GenericApiResponse> symmetricKeyEnquiry(@Valid @RequestBody SymmetricKeyEnquiryRequest request) {
    // The envelope is created before the try but only reaches the client on success; both error
    // paths build their own response bodies.
    GeneralApiResponse<CRPMessageRoot<?>> response = new GeneralApiResponse<>();
    try {
      // @Valid on the body makes Spring validate the request before this method runs, so a request
      // that fails validation never reaches this service call or the catch blocks below.
      CRPMessageRoot<?> data = this.fileManagementService.sendJsonMessage(request);
      response.setData(data);
      // The helper's return value is reassigned to response, so whatever object successResponse
      // hands back is what the client receives, not necessarily the one populated above.
      response = GenericApiResponseUtils.successResponse(response);
      return ResponseEntity.ok(response);
    } catch (ServiceException se) {
      return handleServiceException(se, GenericApiResponse.class);
    } catch (Exception e) {
      // Each handler logs its own message with the stack trace, which is how failures from these
      // near-identical endpoints can be told apart in the logs.
      log.error("Failed to request symmetric key enquiry", e);
      // The body comes from errorResponse built for GeneralApiResponse with SYSTEM_ERROR, so every
      // unexpected failure gets the same generic error payload.
      return ResponseEntity.internalServerError()
          .body(GenericApiResponseUtils.errorResponse(GeneralApiResponse.class, ApiResponseCode.SYSTEM_ERROR));
    }
  }

  /*
   * (Non-Javadoc)
   *
   * @see
   * com.gitlab.fenteto.crp.gateway.icl.api.
   * FileManagementApi#lostSymmetricKeyEnquiry(com.gitlab.
   * fenteto.crp.gateway.icl.message.model.request.
   * LostSymmetricKeyEnquiryRequest)
   */
  @Override
  public ResponseEntity<GenericApiResponse> lostSymmetricKeyEnquiry(@Valid @RequestBody LostSymmetricKeyEnquiryRequest request) {
    // Same flow as the symmetric key enquiry, but the service receives a
    // LostSymmetricKeyEnquiryRequest.
    GeneralApiResponse<CRPMessageRoot<?>> response = new GeneralApiResponse<>();
    try {
      CRPMessageRoot<?> data = this.fileManagementService.sendJsonMessage(request);
      response.setData(data);
      response = GenericApiResponseUtils.successResponse(response);
      return ResponseEntity.ok(response);
    } catch (ServiceException se) {
      return handleServiceException(se, GenericApiResponse.class);
    } catch (Exception e) {
      // A failure is logged under its own message and still answered with the shared SYSTEM_ERROR
      // payload.
      log.error("Failed to request lost symmetric key enquiry", e);
      return ResponseEntity.internalServerError()
          .body(GenericApiResponseUtils.errorResponse(GeneralApiResponse.class, ApiResponseCode.SYSTEM_ERROR));
    }
  }

  /*
   * (Non-Javadoc)
   *
   * @see
   * com.gitlab.fenteto.crp.gateway.icl.api.
   * FileManagementApi#creditProviderEnquiry(com.gitlab.
   * fenteto.crp.gateway.icl.message.model.request.
   * CreditProviderEnquiryRequest)
   */
  @Override
  public ResponseEntity<GenericApiResponse> creditProviderEnquiry(@Valid @RequestBody CreditProviderEnquiryRequest request) {
    // Same flow, with the service receiving a CreditProviderEnquiryRequest; the reply root carries
    // the service's answer unchanged.
    GeneralApiResponse<CRPMessageRoot<?>> response = new GeneralApiResponse<>();
    try {
      CRPMessageRoot<?> data = this.fileManagementService.sendJsonMessage(request);
      response.setData(data);
      response = GenericApiResponseUtils.successResponse(response);
      return ResponseEntity.ok(response);
    } catch (ServiceException se) {
      return handleServiceException(se, GenericApiResponse.class);
    } catch (Exception e) {
      log.error("Failed to list credit provider", e);
      return ResponseEntity.internalServerError()
          .body(GenericApiResponseUtils.errorResponse(GeneralApiResponse.class, ApiResponseCode.SYSTEM_ERROR));
    }
  }

  /*
   * (Non-Javadoc)
   *
   * @see
   * com.gitlab.fenteto.crp.gateway.icl.api.
   * FileManagementApi#creditReferenceAgencyEnquiry(com.gitlab.
   * fenteto.crp.gateway.icl.message.model.request.
   * CreditReferenceAgencyEnquiryRequest)
   */
  @Override
  public ResponseEntity<GenericApiResponse> creditReferenceAgencyEnquiry(@Valid @RequestBody CreditReferenceAgencyEnquiryRequest request) {
    // Same flow, with the service receiving a CreditReferenceAgencyEnquiryRequest.
    GeneralApiResponse<CRPMessageRoot<?>> response = new GeneralApiResponse<>();
    try {
      CRPMessageRoot<?> data = this.fileManagementService.sendJsonMessage(request);
      response.setData(data);
      response = GenericApiResponseUtils.successResponse(response);
      return ResponseEntity.ok(response);
    } catch (ServiceException se) {
      return handleServiceException(se, GenericApiResponse.class);
    } catch (Exception e) {
      log.error("Failed to list credit reference agency", e);
      return ResponseEntity.internalServerError()
          .body(GenericApiResponseUtils.errorResponse(GeneralApiResponse.class, ApiResponseCode.SYSTEM_ERROR));
    }
  }

  /*
   * (Non-Javadoc)
   *
   * @see
   * com.gitlab.fenteto.crp.gateway.icl.api.
   * FileManagementApi#encryptionCertificationEnquiry(com.gitlab.
   * fenteto.crp.gateway.icl.message.model.request.
   * EncryptionCertificateEnquiryRequest)
   */
  @Override
  public ResponseEntity<GenericApiResponse> encryptionCertificationEnquiry(@Valid @RequestBody EncryptionCertificateEnquiryRequest request) {
    // Same flow, with the service receiving an EncryptionCertificateEnquiryRequest.
    GeneralApiResponse<CRPMessageRoot<?>> response = new GeneralApiResponse<>();
    try {
      CRPMessageRoot<?> data = this.fileManagementService.sendJsonMessage(request);
      response.setData(data);
      response = GenericApiResponseUtils.successResponse(response);
      return ResponseEntity.ok(response);
    } catch (ServiceException se) {
      return handleServiceException(se, GenericApiResponse.class);
    } catch (Exception e) {
      log.error("Failed to request encryption certificate enquiry", e);
      return ResponseEntity.internalServerError()
          .body(GenericApiResponseUtils.errorResponse(GeneralApiResponse.class, ApiResponseCode.SYSTEM_ERROR));
    }
  }

  /*
   * (Non-Javadoc)
   *
   * @see
   * com.gitlab.fenteto.crp.gateway.icl.api.
   * FileManagementApi#clientSecretRenewalNotification(com.gitlab.
   * fenteto.crp.gateway.icl.message.model.notification.
   * ClientSecretRenewalNotification)
   */
  @Override
  public ResponseEntity<GenericApiResponse> clientSecretRenewalNotification(@Valid @RequestBody ClientSecretRenewalNotification notification) {
    GeneralApiResponse<CRPMessageRoot<?>> response = new GeneralApiResponse<>();
    try {
      // The same sendJsonMessage entry point takes a notification model here rather than a request
      // model, and its reply is wrapped the same way.
      CRPMessageRoot<?> data = this.fileManagementService.sendJsonMessage(notification);
      response.setData(data);
      response = GenericApiResponseUtils.successResponse(response);
      return ResponseEntity.ok(response);
    } catch (ServiceException se) {
      return handleServiceException(se, GenericApiResponse.class);
    } catch (Exception e) {
      log.error("Failed to send client secret renewal notification", e);
      return ResponseEntity.internalServerError()
          .body(GenericApiResponseUtils.errorResponse(GeneralApiResponse.class, ApiResponseCode.SYSTEM_ERROR));
    }
  }

  /*
   * (Non-Javadoc)
   *
   * @see
   * com.gitlab.fenteto.crp.gateway.icl.api.
   * FileManagementApi#clientSecretAmendmentRequest(com.gitlab.
   * fenteto.crp.gateway.icl.message.model.request.
   * ClientSecretAmendmentRequest)
   */
  @Override
  public ResponseEntity<GenericApiResponse> clientSecretAmendmentRequest(@Valid @RequestBody ClientSecretAmendmentRequest request) {
    GeneralApiResponse<CRPMessageRoot<?>> response = new GeneralApiResponse<>();
    try {
      // Same flow, with the service receiving a ClientSecretAmendmentRequest.
      CRPMessageRoot<?> data = this.fileManagementService.sendJsonMessage(request);
      response.setData(data);
      response = GenericApiResponseUtils.successResponse(response);
      return ResponseEntity.ok(response);
    } catch (ServiceException se) {
      return handleServiceException(se, GenericApiResponse.class);
    } catch (Exception e) {
      log.error("Failed to send client secret amendment request", e);
      return ResponseEntity.internalServerError()
          .body(GenericApiResponseUtils.errorResponse(GeneralApiResponse.class, ApiResponseCode.SYSTEM_ERROR));
    }
  }

  /*
   * (Non-Javadoc)
   *
   * @see
   * com.gitlab.fenteto.crp.gateway.icl.api.
   * FileManagementApi#messageSigningKeyRegenerateRequest(com.gitlab.
   * fenteto.crp.gateway.icl.message.model.request.
   * MessageSigningKeyRegenerateRequest)
   */
  @Override
  public ResponseEntity<GenericApiResponse> messageSigningKeyRegenerateRequest(@Valid @RequestBody MessageSigningKeyRegenerateRequest request) {
    GeneralApiResponse<CRPMessageRoot<?>> response = new GeneralApiResponse<>();
    try {
      // Same flow, with the service receiving a MessageSigningKeyRegenerateRequest.
      CRPMessageRoot<?> data = this.fileManagementService.sendJsonMessage(request);
      response.setData(data);
      response = GenericApiResponseUtils.successResponse(response);
      return ResponseEntity.ok(response);
    } catch (ServiceException se) {
      return handleServiceException(se, GenericApiResponse.class);
    } catch (Exception e) {
      log.error("Failed to send message signing key regenerate request", e);
      return ResponseEntity.internalServerError()
          .body(GenericApiResponseUtils.errorResponse(GeneralApiResponse.class, ApiResponseCode.SYSTEM_ERROR));
    }
  }

  /*
   * (Non-Javadoc)
   *
   * @see
   * com.gitlab.fenteto.crp.gateway.icl.api.
   * FileManagementApi#historicalMessageEnquiry(com.gitlab.
   * fenteto.crp.gateway.icl.message.model.request.
   * HistoricalMessageEnquiryRequest)
   */
  @Override
  public ResponseEntity<GenericApiResponse> historicalMessageEnquiry(@Valid @RequestBody HistoricalMessageEnquiryRequest request) {
    GeneralApiResponse<CRPMessageRoot<?>> response = new GeneralApiResponse<>();
    try {
      // Same flow, with the service receiving a HistoricalMessageEnquiryRequest.
      CRPMessageRoot<?> data = this.fileManagementService.sendJsonMessage(request);
      response.setData(data);
      response = GenericApiResponseUtils.successResponse(response);
      return ResponseEntity.ok(response);
    } catch (ServiceException se) {
      return handleServiceException(se, GenericApiResponse.class);
    } catch (Exception e) {
      log.error("Failed to send historical message enquiry", e);
      return ResponseEntity.internalServerError()
          .body(GenericApiResponseUtils.errorResponse(GeneralApiResponse.class, ApiResponseCode.SYSTEM_ERROR));
    }
  }

  /*
   * (Non-Javadoc)
   *
   * @see
   * com.gitlab.fenteto.crp.gateway.icl.api.
   * FileManagementApi#historicalMessageResendRequest(com.gitlab.
   * fenteto.crp.gateway.icl.message.model.request.
   * HistoricalMessageResendRequest)
   */
  @Override
  public ResponseEntity<GenericApiResponse> historicalMessageResendRequest(@Valid @RequestBody HistoricalMessageResendRequest request) {
    GeneralApiResponse<CRPMessageRoot<?>> response = new GeneralApiResponse<>();
    try {
      // Same flow, with the service receiving a HistoricalMessageResendRequest.
      CRPMessageRoot<?> data = this.fileManagementService.sendJsonMessage(request);
      response.setData(data);
      response = GenericApiResponseUtils.successResponse(response);
      return ResponseEntity.ok(response);
    } catch (ServiceException se) {
      return handleServiceException(se, GenericApiResponse.class);
    } catch (Exception e) {
      log.error("Failed to send historical message resend request", e);
      return ResponseEntity.internalServerError()
          .body(GenericApiResponseUtils.errorResponse(GeneralApiResponse.class, ApiResponseCode.SYSTEM_ERROR));
    }
  }

  /*
   * (Non-Javadoc)
   *
   * @see
   * com.gitlab.fenteto.crp.gateway.icl.api.
   * FileManagementApi#reportEnquiry(com.gitlab.
   * fenteto.crp.gateway.icl.message.model.request.
   * ReportEnquiryRequest)
   */
  @Override
  public ResponseEntity<GenericApiResponse> reportEnquiry(@Valid @RequestBody ReportEnquiryRequest request) {
    GeneralApiResponse<CRPMessageRoot<?>> response = new GeneralApiResponse<>();
    try {
      // Same flow, with the service receiving a ReportEnquiryRequest.
      CRPMessageRoot<?> data = this.fileManagementService.sendJsonMessage(request);
      response.setData(data);
      response = GenericApiResponseUtils.successResponse(response);
      return ResponseEntity.ok(response);
    } catch (ServiceException se) {
      return handleServiceException(se, GenericApiResponse.class);
    } catch (Exception e) {
      log.error("Failed to send report enquiry", e);
      return ResponseEntity.internalServerError()
          .body(GenericApiResponseUtils.errorResponse(GeneralApiResponse.class, ApiResponseCode.SYSTEM_ERROR));
    }
  }

  /*
   * (Non-Javadoc)
   *
   * @see
   * com.gitlab.fenteto.crp.gateway.icl.api.
   * FileManagementApi#uploadCertificate(org.springframework.web.multipart.
   * MultipartFile, java.lang.String, java.time.LocalDateTime,
   * java.time.LocalDateTime)
   */
  @Override
  public ResponseEntity<GenericApiResponse> uploadCertificate(@Valid @RequestPart(value = "cert", required = true) MultipartFile cert,
      @RequestParam(value = "cert_type", required = true) String certType,
      @RequestParam(value = "eff_start_date_time", required = true) @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) LocalDateTime effStartDateTime,
      @RequestParam(value = "eff_end_date_time", required = true) @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) LocalDateTime effEndDateTime) {
    // Unlike the JSON handlers, the request model is built inside the try. A failure while reading
    // the file or converting the form fields therefore ends in the catch blocks instead of
    // escaping the method.
    GeneralApiResponse<CRPMessageRoot<?>> response = new GeneralApiResponse<>();
    try {
      CertificateUploadRequest request = new CertificateUploadRequest();
      // The uploaded bytes are decoded with the JVM's default charset, so the certificate travels
      // as text inside the JSON message. If reading the part throws an IOException, it is caught
      // by the catch-all and answered with 500.
      request.setCert(new String(cert.getBytes()));
      // The raw cert_type string becomes a CertificateType through fromCode. If that conversion
      // throws anything other than a ServiceException, the caller gets the generic 500.
      request.setCertType(CertificateType.fromCode(certType));
      // The form value carries no zone, so it is read as Hong Kong wall-clock time (UTC+08:00)
      // before becoming an Instant. For example, 08:00 local becomes 00:00 UTC on the same day,
      // and 03:00 local becomes 19:00 UTC on the previous day.
      request.setEffectiveStartDateTime(effStartDateTime.atZone(ZoneId.of("Asia/Hong_Kong")).toInstant());
      // The end time uses the same zone as the start, so both bounds are shifted by the same eight
      // hours and their gap is preserved.
      request.setEffectiveEndDateTime(effEndDateTime.atZone(ZoneId.of("Asia/Hong_Kong")).toInstant());
      CRPMessageRoot<?> data = this.fileManagementService.sendJsonMessage(request);
      response.setData(data);
      response = GenericApiResponseUtils.successResponse(response);
      return ResponseEntity.ok(response);
    } catch (ServiceException se) {
      return handleServiceException(se, GenericApiResponse.class);
    } catch (Exception e) {
      log.error("Failed to upload certificate", e);
      return ResponseEntity.internalServerError()
          .body(GenericApiResponseUtils.errorResponse(GeneralApiResponse.class, ApiResponseCode.SYSTEM_ERROR));
    }
  }

  /*
   * (Non-Javadoc)
   *
   * @see
   * com.gitlab.fenteto.crp.gateway.icl.api.
   * FileManagementApi#revokeCertificate(org.springframework.web.multipart.
   * MultipartFile, java.lang.String, java.lang.String)
   */
  @Override
  public ResponseEntity<GenericApiResponse> revokeCertificate(@Valid @RequestPart(value = "cert", required = true) MultipartFile cert,
      @RequestParam(value = "pt_code", required = true) String participantCode,
      @RequestParam(value = "cert_type", required = true) String certType) {
    // Revocation reads the same certificate part and type as upload, but adds a participant code
    // and has no effective start or end times.
    GeneralApiResponse<CRPMessageRoot<?>> response = new GeneralApiResponse<>();
    try {

      CertificateRevokeRequest request = new CertificateRevokeRequest();
      request.setParticipantCode(participantCode);
      // As in upload, the file is decoded with the default charset and an I/O failure while
      // reading it becomes a 500.
      request.setCert(new String(cert.getBytes()));
      // Certificate type conversion matches upload, so an unrecognised code is handled by whatever
      // fromCode does, with the same fallback to the catch blocks.
      request.setCertType(CertificateType.fromCode(certType));
      CRPMessageRoot<?> data = this.fileManagementService.sendJsonMessage(request);
      response.setData(data);
      response = GenericApiResponseUtils.successResponse(response);
      return ResponseEntity.ok(response);
    } catch (ServiceException se) {
      return handleServiceException(se, GenericApiResponse.class);
    } catch (Exception e) {
      log.error("Failed to revoke certificate", e);
      return ResponseEntity.internalServerError()
          .body(GenericApiResponseUtils.errorResponse(GeneralApiResponse.class, ApiResponseCode.SYSTEM_ERROR));
    }
  }
}
