/*
 * Declares the HTTP contract for the file-management operations under /api/v1/crp-service, leaving
 * the behaviour to an implementing controller. Most operations accept a JSON body, validate it
 * with @Valid and answer with a GenericApiResponse as JSON. The two certificate operations take
 * multipart form data instead. The default helpers return empty Optionals, and getAcceptHeader is
 * built on getRequest, so it can only see a header once an implementation overrides getRequest.
 */
package com.gitlab.fenteto.crp.gateway.icl.api;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.gitlab.fenteto.crp.gateway.icl.message.model.notification.ClientSecretRenewalNotification;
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
import com.gitlab.fenteto.crp.gateway.model.GenericApiResponse;

import io.swagger.annotations.Api;

import java.time.LocalDateTime;
import java.util.Optional;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.validation.Valid;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.format.annotation.DateTimeFormat;
import org.springframework.http.ResponseEntity;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RequestPart;
import org.springframework.web.multipart.MultipartFile;

/**
 * The prefix below is joined to each method's path, so reportEnquiry, for example, is served at
 * /api/v1/crp-service/file-management/report-enquiry.
 */
@Validated
@Api(value = "file-management", description = "the file-management API")
@RequestMapping(value = "/api/v1/crp-service")
public interface FileManagementApi {

    /**
     * One logger, shared by all implementations, because interface fields are static.
     */
    Logger log = LoggerFactory.getLogger(FileManagementApi.class);

    /**
     * Empty by default. An implementation supplies a real value by overriding this.
     */
    default Optional<ObjectMapper> getObjectMapper() {
        // Any code that reads the mapper has to handle the empty case or fall back to another
        // serializer.
        return Optional.empty();
    }

    default Optional<HttpServletRequest> getRequest() {
        // getAcceptHeader calls this, so while this stays empty the Accept header is never read,
        // even when a real request is in progress.
        return Optional.empty();
    }

    /**
     * Empty when no request is supplied or when the Accept header is absent.
     */
    default Optional<String> getAcceptHeader() {
        // The lambda runs only when a request is present. For example, a request sending Accept:
        // application/json yields Optional of "application/json".
        return getRequest().map(r -> r.getHeader("Accept"));
    }

    /**
     * Only POST with a JSON content type matches. A body that fails bean validation is rejected by
     * Spring with a binding error before the implementation is called.
     */
    @RequestMapping(value = "/file-management/symmetric-key-enquiry",
        produces = "application/json",
        consumes = "application/json",
        method = RequestMethod.POST)
    ResponseEntity<GenericApiResponse> symmetricKeyEnquiry(@Valid @RequestBody SymmetricKeyEnquiryRequest symmetricKeyEnquiryRequest
);


    /**
     * The path and the Java name differ slightly, but only the path is visible to clients.
     * Renaming the method leaves the URL unchanged.
     */
    @RequestMapping(value = "/file-management/lost-symmetric-key-enquiry",
        produces = "application/json",
        consumes = "application/json",
        method = RequestMethod.POST)
    ResponseEntity<GenericApiResponse> lostSymmetricKeyEnquiry(@Valid @RequestBody LostSymmetricKeyEnquiryRequest lostSymmetricKeyEnquiryRequest
);


    /**
     * The wire path is cp-listing-request, although the method and request type speak of a credit
     * provider enquiry. Callers depend on the path, not on the method name.
     */
    @RequestMapping(value = "/file-management/cp-listing-request",
        produces = "application/json",
        consumes = "application/json",
        method = RequestMethod.POST)
    ResponseEntity<GenericApiResponse> creditProviderEnquiry(@Valid @RequestBody CreditProviderEnquiryRequest creditProviderEnquiryRequest
);


    /**
     * This follows the same pattern as the credit provider listing. The path is
     * cra-listing-request, and the handler is named for a credit reference agency enquiry.
     */
    @RequestMapping(value = "/file-management/cra-listing-request",
        produces = "application/json",
        consumes = "application/json",
        method = RequestMethod.POST)
    ResponseEntity<GenericApiResponse> creditReferenceAgencyEnquiry(@Valid @RequestBody CreditReferenceAgencyEnquiryRequest creditReferenceAgencyEnquiryRequest
);


    /**
     * The method name says Certification while the request type says Certificate. The mapping
     * depends only on the path, so either name can change without affecting clients.
     */
    @RequestMapping(value = "/file-management/encryption-certificate-enquiry",
        produces = "application/json",
        consumes = "application/json",
        method = RequestMethod.POST)
    ResponseEntity<GenericApiResponse> encryptionCertificationEnquiry(@Valid @RequestBody EncryptionCertificateEnquiryRequest encryptionCertificateEnquiryRequest
);


    /**
     * Takes a notification model instead of a request model, but it is posted and validated the
     * same way as the enquiries around it.
     */
    @RequestMapping(value = "/file-management/client-secret-renewal-notification",
        produces = "application/json",
        consumes = "application/json",
        method = RequestMethod.POST)
    ResponseEntity<GenericApiResponse> clientSecretRenewalNotification(@Valid @RequestBody ClientSecretRenewalNotification clientSecretRenewalNotification
);


    /**
     * Like its neighbours, this returns a GenericApiResponse rather than a type specific to the
     * operation. Callers can only tell outcomes apart by its contents or the HTTP status.
     */
    @RequestMapping(value = "/file-management/client-secret-amendment-request",
        produces = "application/json",
        consumes = "application/json",
        method = RequestMethod.POST)
    ResponseEntity<GenericApiResponse> clientSecretAmendmentRequest(@Valid @RequestBody ClientSecretAmendmentRequest clientSecretAmendmentRequest
);


    /**
     * The path ends in message-signing-key-request, while the method and body type name a
     * regenerate request. Changing the path would break existing callers.
     */
    @RequestMapping(value = "/file-management/message-signing-key-request",
        produces = "application/json",
        consumes = "application/json",
        method = RequestMethod.POST)
    ResponseEntity<GenericApiResponse> messageSigningKeyRegenerateRequest(@Valid @RequestBody MessageSigningKeyRegenerateRequest messageSigningKeyRegenerateRequest
);


    /**
     * The enquiry criteria arrive entirely in the validated JSON body. Nothing is taken from query
     * parameters here.
     */
    @RequestMapping(value = "/file-management/historical-message-enquiry",
        produces = "application/json",
        consumes = "application/json",
        method = RequestMethod.POST)
    ResponseEntity<GenericApiResponse> historicalMessageEnquiry(@Valid @RequestBody HistoricalMessageEnquiryRequest historicalMessageEnquiryRequest
);


    /**
     * This is a separate endpoint from historical-message-enquiry. It takes its own request type
     * even though both concern historical messages.
     */
    @RequestMapping(value = "/file-management/historical-message-resend-request",
        produces = "application/json",
        consumes = "application/json",
        method = RequestMethod.POST)
    ResponseEntity<GenericApiResponse> historicalMessageResendRequest(@Valid @RequestBody HistoricalMessageResendRequest historicalMessageResendRequest
);


    /**
     * The request type is declared in the message request model package, unlike the
     * CRPSystemReportHistoryResponse type in the icl model package. The body is validated before
     * the implementation receives it.
     */
    @RequestMapping(value = "/file-management/report-enquiry",
        produces = "application/json",
        consumes = "application/json",
        method = RequestMethod.POST)
    ResponseEntity<GenericApiResponse> reportEnquiry(@Valid @RequestBody ReportEnquiryRequest reportEnquiryRequest
);


    /**
     * The parameters are bound by explicit snake_case names. The Java names can change, but
     * changing the wire names breaks callers. All four inputs are required, and a missing one is
     * refused before the implementation runs. Both dates use ISO-8601 date-time, and nothing here
     * checks that the end follows the start.
     */
    @RequestMapping(value = "/file-management/certificate-upload-request",
        produces = "application/json",
        consumes = "multipart/form-data",
        method = RequestMethod.POST)
    ResponseEntity<GenericApiResponse> uploadCertificate(@Valid @RequestPart(value = "cert", required = true)  MultipartFile cert
,@RequestParam(value = "cert_type", required = true)  String certType
,@RequestParam(value = "eff_start_date_time", required = true)  @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME)  LocalDateTime effStartDateTime
,@RequestParam(value = "eff_end_date_time", required = true)  @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME)  LocalDateTime effEndDateTime
);


    /**
     * Multipart, unlike the JSON operations above. The cert part and the pt_code and cert_type
     * parameters are all required.
     */
    @RequestMapping(value = "/file-management/certificate-revoke-request",
        produces = "application/json",
        consumes = "multipart/form-data",
        method = RequestMethod.POST)
    ResponseEntity<GenericApiResponse> revokeCertificate(@Valid @RequestPart(value = "cert", required = true)  MultipartFile cert
,@RequestParam(value = "pt_code", required = true)  String ptCode
,@RequestParam(value = "cert_type", required = true)  String certType
);

}
