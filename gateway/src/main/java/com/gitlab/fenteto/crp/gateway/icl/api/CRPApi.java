/*
 * Gives each kind of inbound CRP message its own POST path and binds the JSON body to a
 * CRPMessageRoot whose type argument is the one payload class that path takes. No path prefix is
 * set on the interface, so these routes sit directly under the servlet context, unlike the
 * /api/v1/crp-service routes of the other two interfaces. Requests, responses and notifications
 * all return the same CRPMessageRoot<CommonResponseMessage> envelope, so an implementation answers
 * every inbound message with one acknowledgement shape. The paths fall into data-submission,
 * data-correction, credit-report, pmds, file, acc, noti and report groups, and the last segment
 * names the message role: response, notification or request.
 */
package com.gitlab.fenteto.crp.gateway.icl.api;

import com.gitlab.fenteto.crp.gateway.icl.message.model.common.CRPMessageRoot;
import com.gitlab.fenteto.crp.gateway.icl.message.model.notification.AccountStatusChangeNotification;
import com.gitlab.fenteto.crp.gateway.icl.message.model.notification.CertificateExpiryNotification;
import com.gitlab.fenteto.crp.gateway.icl.message.model.notification.ClientSecretRenewalNotification;
import com.gitlab.fenteto.crp.gateway.icl.message.model.notification.CreditReportDownloadNotification;
import com.gitlab.fenteto.crp.gateway.icl.message.model.notification.CreditReportEnquiryAcceptanceNotification;
import com.gitlab.fenteto.crp.gateway.icl.message.model.notification.DCRCompletionNotification;
import com.gitlab.fenteto.crp.gateway.icl.message.model.notification.DCRFileDownloadNotification;
import com.gitlab.fenteto.crp.gateway.icl.message.model.notification.DCRResponseReminderNotification;
import com.gitlab.fenteto.crp.gateway.icl.message.model.notification.DataFileDownloadNotification;
import com.gitlab.fenteto.crp.gateway.icl.message.model.notification.DataFileProcessingResultNotification;
import com.gitlab.fenteto.crp.gateway.icl.message.model.notification.MessageSigningKeyExpiryNotification;
import com.gitlab.fenteto.crp.gateway.icl.message.model.notification.OperationStateChangeNotification;
import com.gitlab.fenteto.crp.gateway.icl.message.model.notification.PMDSCreditReportDownloadNotification;
import com.gitlab.fenteto.crp.gateway.icl.message.model.notification.PMDSCreditReportEnquiryAcceptanceNotification;
import com.gitlab.fenteto.crp.gateway.icl.message.model.notification.PMDSPrescribedConsentListDownloadNotification;
import com.gitlab.fenteto.crp.gateway.icl.message.model.notification.PMDSWithdrawalPrescribedConsentListDownloadNotification;
import com.gitlab.fenteto.crp.gateway.icl.message.model.notification.ReportDownloadNotification;
import com.gitlab.fenteto.crp.gateway.icl.message.model.notification.SystemAndBusinessNotification;
import com.gitlab.fenteto.crp.gateway.icl.message.model.request.ClientSecretAmendmentRequest;
import com.gitlab.fenteto.crp.gateway.icl.message.model.request.SymmetricKeyEnquiryRequest;
import com.gitlab.fenteto.crp.gateway.icl.message.model.response.CreditReportEnquiryUploadResponse;
import com.gitlab.fenteto.crp.gateway.icl.message.model.response.DataFileUploadResponse;
import com.gitlab.fenteto.crp.gateway.icl.message.model.response.LostSymmetricKeyEnquiryResponse;
import com.gitlab.fenteto.crp.gateway.icl.message.model.response.PMDSCreditReportEnquiryUploadResponse;
import com.gitlab.fenteto.crp.gateway.icl.message.model.response.SymmetricKeyEnquiryResponse;
import com.gitlab.fenteto.crp.gateway.icl.message.model.response.common.CommonResponseMessage;

import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * The endpoints the CRP calls on the gateway (authority CRP, see GatewayURL.CRP_URLS). Each takes
 * the JSON CRPMessageRoot of one document and answers with the signed common response. The paths
 * follow the pattern of the outbound CRPClient paths.
 */
public interface CRPApi {

    /**
     * Every method here declares JSON for both consumes and produces, so Spring answers 415 to
     * another Content-Type and 406 to an Accept that excludes JSON, without calling the handler.
     * With required=true, an empty body becomes a 400. The payload here is a
     * DataFileUploadResponse, the only response-type document in the data-submission group.
     */
    @PostMapping(path = "/data-submission/upload/response",
            consumes = MediaType.APPLICATION_JSON_VALUE,
            produces = MediaType.APPLICATION_JSON_VALUE)
    ResponseEntity<CRPMessageRoot<CommonResponseMessage>> dataSubmissionFileCaptureResultResponse(
            @RequestBody(required = true) CRPMessageRoot<DataFileUploadResponse> response);

    /**
     * The CRPMessageRoot type argument in this signature is what the JSON converter reads to pick
     * the payload class. Changing it changes how the body of this path is bound. Here it is
     * DataFileProcessingResultNotification.
     */
    @PostMapping(path = "/data-submission/process-result/notification",
            consumes = MediaType.APPLICATION_JSON_VALUE,
            produces = MediaType.APPLICATION_JSON_VALUE)
    ResponseEntity<CRPMessageRoot<CommonResponseMessage>> dataSubmissionFileProcessingResult(
            @RequestBody(required = true) CRPMessageRoot<DataFileProcessingResultNotification> notification);

    /**
     * This is the third path of the data-submission group. Its payload,
     * DataFileDownloadNotification, is a different class from the processing result above,
     * although both arrive as notifications.
     */
    @PostMapping(path = "/data-submission/download/notification",
            consumes = MediaType.APPLICATION_JSON_VALUE,
            produces = MediaType.APPLICATION_JSON_VALUE)
    ResponseEntity<CRPMessageRoot<CommonResponseMessage>> dataSubmissionFileDownloadNotification(
            @RequestBody(required = true) CRPMessageRoot<DataFileDownloadNotification> notification);

    /**
     * The data-correction group repeats the /download/notification ending used by data-submission,
     * but it binds DCRFileDownloadNotification, so the two download notifications are read into
     * different payload classes.
     */
    @PostMapping(path = "/data-correction/download/notification",
            consumes = MediaType.APPLICATION_JSON_VALUE,
            produces = MediaType.APPLICATION_JSON_VALUE)
    ResponseEntity<CRPMessageRoot<CommonResponseMessage>> dcrDownloadNotification(
            @RequestBody(required = true) CRPMessageRoot<DCRFileDownloadNotification> notification);

    /**
     * Completion of a data correction arrives as DCRCompletionNotification. Unlike
     * data-submission, this group has no upload response path.
     */
    @PostMapping(path = "/data-correction/completion/notification",
            consumes = MediaType.APPLICATION_JSON_VALUE,
            produces = MediaType.APPLICATION_JSON_VALUE)
    ResponseEntity<CRPMessageRoot<CommonResponseMessage>> dcrCompletionNotification(
            @RequestBody(required = true) CRPMessageRoot<DCRCompletionNotification> notification);

    /**
     * The path says reminder while the payload class is DCRResponseReminderNotification, and the
     * method name follows the path.
     */
    @PostMapping(path = "/data-correction/reminder/notification",
            consumes = MediaType.APPLICATION_JSON_VALUE,
            produces = MediaType.APPLICATION_JSON_VALUE)
    ResponseEntity<CRPMessageRoot<CommonResponseMessage>> dcrReminderNotification(
            @RequestBody(required = true) CRPMessageRoot<DCRResponseReminderNotification> notification);

    /**
     * The credit-report group reuses the upload/response and process-result/notification endings
     * of data-submission, placed under /credit-report/enquiry.
     */
    @PostMapping(path = "/credit-report/enquiry/upload/response",
            consumes = MediaType.APPLICATION_JSON_VALUE,
            produces = MediaType.APPLICATION_JSON_VALUE)
    ResponseEntity<CRPMessageRoot<CommonResponseMessage>> creditReportEnquiryRequestUploadResponse(
            @RequestBody(required = true) CRPMessageRoot<CreditReportEnquiryUploadResponse> response);

    /**
     * This route binds CreditReportEnquiryAcceptanceNotification although the path segment is
     * process-result. The method is named after the payload, not the path.
     */
    @PostMapping(path = "/credit-report/enquiry/process-result/notification",
            consumes = MediaType.APPLICATION_JSON_VALUE,
            produces = MediaType.APPLICATION_JSON_VALUE)
    ResponseEntity<CRPMessageRoot<CommonResponseMessage>> creditReportEnquiryAcceptanceNotification(
            @RequestBody(required = true) CRPMessageRoot<CreditReportEnquiryAcceptanceNotification> notification);

    /**
     * The download path drops the enquiry segment used by the two routes above, so it sits at
     * /credit-report/download/notification.
     */
    @PostMapping(path = "/credit-report/download/notification",
            consumes = MediaType.APPLICATION_JSON_VALUE,
            produces = MediaType.APPLICATION_JSON_VALUE)
    ResponseEntity<CRPMessageRoot<CommonResponseMessage>> creditReportDownloadNotification(
            @RequestBody(required = true) CRPMessageRoot<CreditReportDownloadNotification> notification);

    /**
     * pmds mirrors the credit-report enquiry routes with its own PMDS payload classes. The payload
     * class comes from this signature, not from anything in the body.
     */
    @PostMapping(path = "/pmds/enquiry/upload/response",
            consumes = MediaType.APPLICATION_JSON_VALUE,
            produces = MediaType.APPLICATION_JSON_VALUE)
    ResponseEntity<CRPMessageRoot<CommonResponseMessage>> pmdsCreditReportEnquiryRequestUploadResponse(
            @RequestBody(required = true) CRPMessageRoot<PMDSCreditReportEnquiryUploadResponse> response);

    /**
     * This is the process-result route for the pmds enquiry, bound to
     * PMDSCreditReportEnquiryAcceptanceNotification.
     */
    @PostMapping(path = "/pmds/enquiry/process-result/notification",
            consumes = MediaType.APPLICATION_JSON_VALUE,
            produces = MediaType.APPLICATION_JSON_VALUE)
    ResponseEntity<CRPMessageRoot<CommonResponseMessage>> pmdsCreditReportEnquiryAcceptanceNotification(
            @RequestBody(required = true) CRPMessageRoot<PMDSCreditReportEnquiryAcceptanceNotification> notification);

    /**
     * The path is /pmds/report/download rather than /pmds/credit-report/download, so it does not
     * mirror the credit-report download path segment for segment.
     */
    @PostMapping(path = "/pmds/report/download/notification",
            consumes = MediaType.APPLICATION_JSON_VALUE,
            produces = MediaType.APPLICATION_JSON_VALUE)
    ResponseEntity<CRPMessageRoot<CommonResponseMessage>> pmdsCreditReportDownloadNotification(
            @RequestBody(required = true) CRPMessageRoot<PMDSCreditReportDownloadNotification> notification);

    /**
     * The two consent-list download notifications differ only in the consent or withdrawal segment
     * and in their payload class.
     */
    @PostMapping(path = "/pmds/consent/download/notification",
            consumes = MediaType.APPLICATION_JSON_VALUE,
            produces = MediaType.APPLICATION_JSON_VALUE)
    ResponseEntity<CRPMessageRoot<CommonResponseMessage>> pmdsPrescribedConsentListDownloadNotification(
            @RequestBody(required = true) CRPMessageRoot<PMDSPrescribedConsentListDownloadNotification> notification);

    /**
     * This is the withdrawal-list counterpart of the consent route above, bound to
     * PMDSWithdrawalPrescribedConsentListDownloadNotification.
     */
    @PostMapping(path = "/pmds/withdrawal/download/notification",
            consumes = MediaType.APPLICATION_JSON_VALUE,
            produces = MediaType.APPLICATION_JSON_VALUE)
    ResponseEntity<CRPMessageRoot<CommonResponseMessage>> pmdsWithdrawalPrescribedConsentListDownloadNotification(
            @RequestBody(required = true) CRPMessageRoot<PMDSWithdrawalPrescribedConsentListDownloadNotification> notification);

    /**
     * This is one of two inbound routes that take a request-type document; the other is
     * /acc/client-secret/amend/request. Its answer is the common response, not a
     * SymmetricKeyEnquiryResponse, and that type has its own inbound path below.
     */
    @PostMapping(path = "/file/sym-key/request",
            consumes = MediaType.APPLICATION_JSON_VALUE,
            produces = MediaType.APPLICATION_JSON_VALUE)
    ResponseEntity<CRPMessageRoot<CommonResponseMessage>> symmetricKeyRetrievalRequest(
            @RequestBody(required = true) CRPMessageRoot<SymmetricKeyEnquiryRequest> request);

    /**
     * The key enquiry response comes in on a separate POST from the request above and is
     * acknowledged with the same common response.
     */
    @PostMapping(path = "/file/sym-key/response",
            consumes = MediaType.APPLICATION_JSON_VALUE,
            produces = MediaType.APPLICATION_JSON_VALUE)
    ResponseEntity<CRPMessageRoot<CommonResponseMessage>> symmetricKeyRetrievalResponse(
            @RequestBody(required = true) CRPMessageRoot<SymmetricKeyEnquiryResponse> response);

    /**
     * The lost-key case has only a response path in this interface, with no matching request
     * route.
     */
    @PostMapping(path = "/file/lost-sym-key/response",
            consumes = MediaType.APPLICATION_JSON_VALUE,
            produces = MediaType.APPLICATION_JSON_VALUE)
    ResponseEntity<CRPMessageRoot<CommonResponseMessage>> lostSymmetricKeyRetrievalResponse(
            @RequestBody(required = true) CRPMessageRoot<LostSymmetricKeyEnquiryResponse> response);

    /**
     * The /acc paths carry client secret renewal and amendment, certificate and signing-key
     * expiry, and status and operation-state changes.
     */
    @PostMapping(path = "/acc/client-secret/renew/notification",
            consumes = MediaType.APPLICATION_JSON_VALUE,
            produces = MediaType.APPLICATION_JSON_VALUE)
    ResponseEntity<CRPMessageRoot<CommonResponseMessage>> clientSecretRenewalNotification(
            @RequestBody(required = true) CRPMessageRoot<ClientSecretRenewalNotification> notification);

    /**
     * This route takes a ClientSecretAmendmentRequest and, like every method here, returns
     * CommonResponseMessage rather than a reply specific to the request.
     */
    @PostMapping(path = "/acc/client-secret/amend/request",
            consumes = MediaType.APPLICATION_JSON_VALUE,
            produces = MediaType.APPLICATION_JSON_VALUE)
    ResponseEntity<CRPMessageRoot<CommonResponseMessage>> clientSecretAmendmentRequest(
            @RequestBody(required = true) CRPMessageRoot<ClientSecretAmendmentRequest> request);

    /**
     * Certificate expiry and signing-key expiry use parallel /expiry/notification endings under
     * /acc/cert and /acc/sign-key, each with its own payload class.
     */
    @PostMapping(path = "/acc/cert/expiry/notification",
            consumes = MediaType.APPLICATION_JSON_VALUE,
            produces = MediaType.APPLICATION_JSON_VALUE)
    ResponseEntity<CRPMessageRoot<CommonResponseMessage>> certificateExpiryNotification(
            @RequestBody(required = true) CRPMessageRoot<CertificateExpiryNotification> notification);

    /**
     * This route binds MessageSigningKeyExpiryNotification, and its path segment is sign-key.
     */
    @PostMapping(path = "/acc/sign-key/expiry/notification",
            consumes = MediaType.APPLICATION_JSON_VALUE,
            produces = MediaType.APPLICATION_JSON_VALUE)
    ResponseEntity<CRPMessageRoot<CommonResponseMessage>> messageSigningKeyExpiryNotification(
            @RequestBody(required = true) CRPMessageRoot<MessageSigningKeyExpiryNotification> notification);

    /**
     * Status changes bind AccountStatusChangeNotification, while operation-state changes on the
     * next route use a different class.
     */
    @PostMapping(path = "/acc/status/notification",
            consumes = MediaType.APPLICATION_JSON_VALUE,
            produces = MediaType.APPLICATION_JSON_VALUE)
    ResponseEntity<CRPMessageRoot<CommonResponseMessage>> accountStatusChangeNotification(
            @RequestBody(required = true) CRPMessageRoot<AccountStatusChangeNotification> notification);

    /**
     * The method name carries an account prefix that the payload class
     * OperationStateChangeNotification lacks. The path is /acc/operation-state/notification.
     */
    @PostMapping(path = "/acc/operation-state/notification",
            consumes = MediaType.APPLICATION_JSON_VALUE,
            produces = MediaType.APPLICATION_JSON_VALUE)
    ResponseEntity<CRPMessageRoot<CommonResponseMessage>> accountOperationStateChangeNotification(
            @RequestBody(required = true) CRPMessageRoot<OperationStateChangeNotification> notification);

    /**
     * One document type carries both the system (crp.sys.nti.01) and the business
     * (misc.biz.nti.01) notifications, so both paths come here.
     */
    @PostMapping(path = {"/noti/system", "/noti/business"},
            consumes = MediaType.APPLICATION_JSON_VALUE,
            produces = MediaType.APPLICATION_JSON_VALUE)
    ResponseEntity<CRPMessageRoot<CommonResponseMessage>> systemAndBusinessNotification(
            @RequestBody(required = true) CRPMessageRoot<SystemAndBusinessNotification> notification);

    /**
     * This top-level /report/download/notification is distinct from
     * /credit-report/download/notification and /pmds/report/download/notification. Each of the
     * three binds its own payload class, so a body sent to the wrong one is read as the wrong
     * type.
     */
    @PostMapping(path = "/report/download/notification",
            consumes = MediaType.APPLICATION_JSON_VALUE,
            produces = MediaType.APPLICATION_JSON_VALUE)
    ResponseEntity<CRPMessageRoot<CommonResponseMessage>> reportDownloadNotification(
            @RequestBody(required = true) CRPMessageRoot<ReportDownloadNotification> notification);
}
