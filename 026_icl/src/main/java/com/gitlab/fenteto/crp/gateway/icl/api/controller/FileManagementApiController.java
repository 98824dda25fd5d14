/*
 * Exposes the file-management operations as Spring MVC controller methods that share one flow.
 * Each method takes a validated request object, or for certificate upload and revoke builds one
 * from multipart and form parameters. It passes that object to
 * fileManagementService.sendJsonMessage and wraps the returned CRPMessageRoot in a success body
 * with HTTP 200. A ServiceException from any step goes to the inherited handleServiceException,
 * and any other exception is logged and answered with HTTP 500 and the SYSTEM_ERROR code. The
 * class-level PreAuthorize expression admits a caller holding either the API authority or role
 * 151.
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

import java.util.Date;

import javax.validation.Valid;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.format.annotation.DateTimeFormat;
import org.springframework.http.ResponseEntity;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RequestPart;
import org.springframework.web.multipart.MultipartFile;

/**
 * Implementation of the File Management related APIs
 */
@Controller
@HttpRequestLog
@PreAuthorize("hasAuthority('API') || hasRole('151')")
public class FileManagementApiController extends CRPGenericApiController implements FileManagementApi {

    /**
     * The only collaborator for all endpoints. sendJsonMessage accepts every request and
     * notification type used here and returns the reply as a CRPMessageRoot, so the controller
     * never branches on the message type itself.
     */
    @Autowired
    private IFileManagementService fileManagementService;

    /**
     * The request body is bean-validated before the method is entered, so a body that fails its
     * constraints never reaches the service call below. The reply from sendJsonMessage becomes the
     * data of the response.
     */
    @Override
    public ResponseEntity<GenericApiResponse> symmetricKeyEnquiry(
            @Valid @RequestBody SymmetricKeyEnquiryRequest request) {
        // Created outside the try so the success path can fill it. Both error paths ignore it and
        // build fresh bodies through errorResponse.
        GeneralApiResponse<CRPMessageRoot<?>> response = new GeneralApiResponse<>();
        try {
            // The call is synchronous from this method's view: the HTTP response is produced only
            // after the service returns its reply.
            CRPMessageRoot<?> data = fileManagementService.sendJsonMessage(request);
            response.setData(data);
            // The helper's return value replaces the local reference, so the body sent is whatever
            // successResponse yields for this object, not necessarily the instance built above.
            response = GenericApiResponseUtils.successResponse(response);
            return ResponseEntity.ok(response);
        } catch (ServiceException se) {
            // ServiceException is caught ahead of the generic clause so that its own code reaches
            // the caller through the inherited handler instead of collapsing into SYSTEM_ERROR.
            return handleServiceException(se, GenericApiResponse.class);
        } catch (Exception e) {
            // Anything else, including runtime failures inside the service, is logged with its
            // stack trace and mapped to HTTP 500. The body carries only the SYSTEM_ERROR code, not
            // the exception message.
            log.error("Failed to request symmetric key enquiry", e);
            return ResponseEntity.internalServerError().body(GenericApiResponseUtils.errorResponse(
                    GeneralApiResponse.class, ApiResponseCode.SYSTEM_ERROR));
        }
    }

    /**
     * Same flow as symmetricKeyEnquiry. The LostSymmetricKeyEnquiryRequest is passed to the
     * service unchanged once validation succeeds.
     */
    @Override
    public ResponseEntity<GenericApiResponse> lostSymmetricKeyEnquiry(@Valid @RequestBody LostSymmetricKeyEnquiryRequest request) {
        GeneralApiResponse<CRPMessageRoot<?>> response = new GeneralApiResponse<>();
        try {
            CRPMessageRoot<?> data = fileManagementService.sendJsonMessage(request);
            response.setData(data);
            response = GenericApiResponseUtils.successResponse(response);
            return ResponseEntity.ok(response);
        } catch (ServiceException se) {
            return handleServiceException(se, GenericApiResponse.class);
        } catch (Exception e) {
            log.error("Failed to request lost symmetric key enquiry", e);
            return ResponseEntity.internalServerError().body(GenericApiResponseUtils.errorResponse(
                    GeneralApiResponse.class, ApiResponseCode.SYSTEM_ERROR));
        }
    }

    /**
     * The validated CreditProviderEnquiryRequest goes straight to the service, and the reply is
     * returned as data. A ServiceException keeps its own code, and any other failure becomes HTTP
     * 500.
     */
    @Override
    public ResponseEntity<GenericApiResponse> creditProviderEnquiry(
            @Valid @RequestBody CreditProviderEnquiryRequest request) {
        GeneralApiResponse<CRPMessageRoot<?>> response = new GeneralApiResponse<>();
        try {
            CRPMessageRoot<?> data = fileManagementService.sendJsonMessage(request);
            response.setData(data);
            response = GenericApiResponseUtils.successResponse(response);
            return ResponseEntity.ok(response);
        } catch (ServiceException se) {
            return handleServiceException(se, GenericApiResponse.class);
        } catch (Exception e) {
            log.error("Failed to list credit provider", e);
            return ResponseEntity.internalServerError().body(GenericApiResponseUtils.errorResponse(
                    GeneralApiResponse.class, ApiResponseCode.SYSTEM_ERROR));
        }
    }

    /**
     * Identical handling to creditProviderEnquiry, but with a CreditReferenceAgencyEnquiryRequest
     * as the body.
     */
    @Override
    public ResponseEntity<GenericApiResponse> creditReferenceAgencyEnquiry(
            @Valid @RequestBody CreditReferenceAgencyEnquiryRequest request) {
        GeneralApiResponse<CRPMessageRoot<?>> response = new GeneralApiResponse<>();
        try {
            CRPMessageRoot<?> data = fileManagementService.sendJsonMessage(request);
            response.setData(data);
            response = GenericApiResponseUtils.successResponse(response);
            return ResponseEntity.ok(response);
        } catch (ServiceException se) {
            return handleServiceException(se, GenericApiResponse.class);
        } catch (Exception e) {
            log.error("Failed to list credit reference agency", e);
            return ResponseEntity.internalServerError().body(GenericApiResponseUtils.errorResponse(
                    GeneralApiResponse.class, ApiResponseCode.SYSTEM_ERROR));
        }
    }

    /**
     * Forwards an EncryptionCertificateEnquiryRequest unchanged and returns the service's
     * CRPMessageRoot reply.
     */
    @Override
    public ResponseEntity<GenericApiResponse> encryptionCertificationEnquiry(
            @Valid @RequestBody EncryptionCertificateEnquiryRequest request) {
        GeneralApiResponse<CRPMessageRoot<?>> response = new GeneralApiResponse<>();
        try {
            CRPMessageRoot<?> data = fileManagementService.sendJsonMessage(request);
            response.setData(data);
            response = GenericApiResponseUtils.successResponse(response);
            return ResponseEntity.ok(response);
        } catch (ServiceException se) {
            return handleServiceException(se, GenericApiResponse.class);
        } catch (Exception e) {
            log.error("Failed to request encryption certificate enquiry", e);
            return ResponseEntity.internalServerError().body(GenericApiResponseUtils.errorResponse(
                    GeneralApiResponse.class, ApiResponseCode.SYSTEM_ERROR));
        }
    }

    /**
     * Unlike the other JSON endpoints, the body here is a notification object rather than a
     * request. It still travels the same sendJsonMessage path, and the reply is returned as data.
     */
    @Override
    public ResponseEntity<GenericApiResponse> clientSecretRenewalNotification(
            @Valid @RequestBody ClientSecretRenewalNotification notification) {
        GeneralApiResponse<CRPMessageRoot<?>> response = new GeneralApiResponse<>();
        try {
            CRPMessageRoot<?> data = fileManagementService.sendJsonMessage(notification);
            response.setData(data);
            response = GenericApiResponseUtils.successResponse(response);
            return ResponseEntity.ok(response);
        } catch (ServiceException se) {
            return handleServiceException(se, GenericApiResponse.class);
        } catch (Exception e) {
            log.error("Failed to send client secret renewal notification", e);
            return ResponseEntity.internalServerError().body(GenericApiResponseUtils.errorResponse(
                    GeneralApiResponse.class, ApiResponseCode.SYSTEM_ERROR));
        }
    }

    /**
     * Forwards a validated ClientSecretAmendmentRequest to the service with the same success and
     * error mapping as the other JSON endpoints.
     */
    @Override
    public ResponseEntity<GenericApiResponse> clientSecretAmendmentRequest(
            @Valid @RequestBody ClientSecretAmendmentRequest request) {
        GeneralApiResponse<CRPMessageRoot<?>> response = new GeneralApiResponse<>();
        try {
            CRPMessageRoot<?> data = fileManagementService.sendJsonMessage(request);
            response.setData(data);
            response = GenericApiResponseUtils.successResponse(response);
            return ResponseEntity.ok(response);
        } catch (ServiceException se) {
            return handleServiceException(se, GenericApiResponse.class);
        } catch (Exception e) {
            log.error("Failed to send client secret amendment request", e);
            return ResponseEntity.internalServerError().body(GenericApiResponseUtils.errorResponse(
                    GeneralApiResponse.class, ApiResponseCode.SYSTEM_ERROR));
        }
    }

    /**
     * Same pass-through flow, applied to a MessageSigningKeyRegenerateRequest body.
     */
    @Override
    public ResponseEntity<GenericApiResponse> messageSigningKeyRegenerateRequest(@Valid @RequestBody MessageSigningKeyRegenerateRequest request) {
        GeneralApiResponse<CRPMessageRoot<?>> response = new GeneralApiResponse<>();
        try {
            CRPMessageRoot<?> data = fileManagementService.sendJsonMessage(request);
            response.setData(data);
            response = GenericApiResponseUtils.successResponse(response);
            return ResponseEntity.ok(response);
        } catch (ServiceException se) {
            return handleServiceException(se, GenericApiResponse.class);
        } catch (Exception e) {
            log.error("Failed to send client secret amendment request", e);
            return ResponseEntity.internalServerError().body(GenericApiResponseUtils.errorResponse(
                    GeneralApiResponse.class, ApiResponseCode.SYSTEM_ERROR));
        }
    }

    /**
     * Same pass-through flow. The HistoricalMessageEnquiryRequest reaches the service only after
     * bean validation passes.
     */
    @Override
    public ResponseEntity<GenericApiResponse> historicalMessageEnquiry(@Valid @RequestBody HistoricalMessageEnquiryRequest request) {
        GeneralApiResponse<CRPMessageRoot<?>> response = new GeneralApiResponse<>();
        try {
            CRPMessageRoot<?> data = fileManagementService.sendJsonMessage(request);
            response.setData(data);
            response = GenericApiResponseUtils.successResponse(response);
            return ResponseEntity.ok(response);
        } catch (ServiceException se) {
            return handleServiceException(se, GenericApiResponse.class);
        } catch (Exception e) {
            log.error("Failed to send client secret amendment request", e);
            return ResponseEntity.internalServerError().body(GenericApiResponseUtils.errorResponse(
                    GeneralApiResponse.class, ApiResponseCode.SYSTEM_ERROR));
        }
    }

    /**
     * Same pass-through flow, applied to a HistoricalMessageResendRequest body.
     */
    @Override
    public ResponseEntity<GenericApiResponse> historicalMessageResendRequest(@Valid @RequestBody HistoricalMessageResendRequest request) {
        GeneralApiResponse<CRPMessageRoot<?>> response = new GeneralApiResponse<>();
        try {
            CRPMessageRoot<?> data = fileManagementService.sendJsonMessage(request);
            response.setData(data);
            response = GenericApiResponseUtils.successResponse(response);
            return ResponseEntity.ok(response);
        } catch (ServiceException se) {
            return handleServiceException(se, GenericApiResponse.class);
        } catch (Exception e) {
            log.error("Failed to send client secret amendment request", e);
            return ResponseEntity.internalServerError().body(GenericApiResponseUtils.errorResponse(
                    GeneralApiResponse.class, ApiResponseCode.SYSTEM_ERROR));
        }
    }

    /**
     * Same pass-through flow, applied to a ReportEnquiryRequest body.
     */
    @Override
    public ResponseEntity<GenericApiResponse> reportEnquiry(@Valid @RequestBody ReportEnquiryRequest request) {
        GeneralApiResponse<CRPMessageRoot<?>> response = new GeneralApiResponse<>();
        try {
            CRPMessageRoot<?> data = fileManagementService.sendJsonMessage(request);
            response.setData(data);
            response = GenericApiResponseUtils.successResponse(response);
            return ResponseEntity.ok(response);
        } catch (ServiceException se) {
            return handleServiceException(se, GenericApiResponse.class);
        } catch (Exception e) {
            log.error("Failed to send client secret amendment request", e);
            return ResponseEntity.internalServerError().body(GenericApiResponseUtils.errorResponse(
                    GeneralApiResponse.class, ApiResponseCode.SYSTEM_ERROR));
        }
    }

    /**
     * Multipart endpoint. The certificate arrives as the file part cert, and its type and validity
     * window arrive as request parameters. Spring parses both dates from ISO-8601 date-time text
     * before the method runs, and it refuses a missing required part or parameter without calling
     * this code.
     */
    @Override
    public ResponseEntity<GenericApiResponse> uploadCertificate(@Valid @RequestPart(value = "cert", required = true)  MultipartFile cert, @RequestParam(value = "cert_type", required = true) String certType, @RequestParam(value = "eff_start_date_time", required = true)  @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) Date effStartDateTime, @RequestParam(value = "eff_end_date_time", required = true)  @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) Date effEndDateTime) {
        GeneralApiResponse<CRPMessageRoot<?>> response = new GeneralApiResponse<>();
        try {
            // The request object is assembled by hand rather than bound from the body, so @Valid
            // here applies to the file part, not to the CertificateUploadRequest.
            CertificateUploadRequest request = new CertificateUploadRequest();
            // The file bytes are decoded with the platform default charset into the text form the
            // request carries. getBytes can throw IOException, which lands in the generic catch
            // and yields HTTP 500.
            request.setCert(new String(cert.getBytes()));
            // The cert_type code is mapped through CertificateType.fromCode. A failure there that
            // is not a ServiceException also ends as HTTP 500 with SYSTEM_ERROR.
            request.setCertType(CertificateType.fromCode(certType));
            // Both dates are copied as given. This method does not compare them, so any ordering
            // rule is left to the service.
            request.setEffectiveStartDateTime(effStartDateTime);
            request.setEffectiveEndDateTime(effEndDateTime);
            // Only after every field is set does the request go to the same service call the JSON
            // endpoints use.
            CRPMessageRoot<?> data = fileManagementService.sendJsonMessage(request);
            response.setData(data);
            response = GenericApiResponseUtils.successResponse(response);
            return ResponseEntity.ok(response);
        } catch (ServiceException se) {
            return handleServiceException(se, GenericApiResponse.class);
        } catch (Exception e) {
            log.error("Failed to send client secret amendment request", e);
            return ResponseEntity.internalServerError().body(GenericApiResponseUtils.errorResponse(
                    GeneralApiResponse.class, ApiResponseCode.SYSTEM_ERROR));
        }
    }

    /**
     * Revocation takes the certificate file, the participant code and the certificate type, all
     * required by Spring. No effective dates are involved.
     */
    @Override
    public ResponseEntity<GenericApiResponse> revokeCertificate(@Valid @RequestPart(value = "cert", required = true) MultipartFile cert, @RequestParam(value = "pt_code", required = true) String participantCode, @RequestParam(value = "cert_type", required = true) String certType) {
        GeneralApiResponse<CRPMessageRoot<?>> response = new GeneralApiResponse<>();
        try {
            CertificateRevokeRequest request = new CertificateRevokeRequest();
            // The participant code is passed through as received, without trimming or checks here.
            request.setParticipantCode(participantCode);
            // Same conversion as in uploadCertificate: default-charset decoding of the part bytes,
            // then a code lookup for the type. Read or lookup failures end as HTTP 500 unless they
            // raise a ServiceException.
            request.setCert(new String(cert.getBytes()));
            request.setCertType(CertificateType.fromCode(certType));
            CRPMessageRoot<?> data = fileManagementService.sendJsonMessage(request);
            response.setData(data);
            response = GenericApiResponseUtils.successResponse(response);
            return ResponseEntity.ok(response);
        } catch (ServiceException se) {
            return handleServiceException(se, GenericApiResponse.class);
        } catch (Exception e) {
            log.error("Failed to send client secret amendment request", e);
            return ResponseEntity.internalServerError().body(GenericApiResponseUtils.errorResponse(
                    GeneralApiResponse.class, ApiResponseCode.SYSTEM_ERROR));
        }
    }
}
