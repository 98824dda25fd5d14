/*
 * Receives inbound CRP messages on many endpoints, and every endpoint hands its body to
 * processCommonInwardRequest. That method passes the message to crpMessageService, fills a
 * CommonResponseMessage acknowledgement with the inbound message id and a return code, and has
 * crpOutwardMessageService wrap it in a CRPMessageRoot addressed to the CRP participant. The
 * wrapped reply is passed to crpMessageService as well, then returned with HTTP 200. Only callers
 * holding the 'CRP' authority reach these methods. Inbound processing failures are reported inside
 * the reply body, while failures on the reply itself surface as IllegalStateException.
 */
package com.gitlab.fenteto.crp.gateway.icl.api.controller;

import com.gitlab.fenteto.crp.gateway.exception.ServiceException;
import com.gitlab.fenteto.crp.gateway.http.annotation.HttpRequestLog;
import com.gitlab.fenteto.crp.gateway.icl.api.CRPApi;
import com.gitlab.fenteto.crp.gateway.icl.exception.CRPServiceException;
import com.gitlab.fenteto.crp.gateway.icl.message.constants.ParticipantCode;
import com.gitlab.fenteto.crp.gateway.icl.message.model.common.BusinessDocument;
import com.gitlab.fenteto.crp.gateway.icl.message.model.common.CRPMessageRoot;
import com.gitlab.fenteto.crp.gateway.icl.message.model.enum_type.ReturnCode;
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
import com.gitlab.fenteto.crp.gateway.icl.service.ICRPMessageService;
import com.gitlab.fenteto.crp.gateway.icl.service.ICRPOutwardMessageService;

import java.util.Arrays;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.ResponseEntity;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * Controller for CRP incoming traffic
 *
 */
@Controller
@HttpRequestLog
@PreAuthorize("hasAuthority('CRP')")
public class CRPApiController implements CRPApi {
    /**
     * Called twice per request: once with the inbound message and once with the generated reply.
     */
    @Autowired
    private ICRPMessageService crpMessageService;
    /**
     * Builds the outbound CRPMessageRoot envelope around the acknowledgement body.
     */
    @Autowired
    private ICRPOutwardMessageService crpOutwardMessageService;

    /**
     * Marks the acknowledgement as accepted with return code CRP00000, using that code's own
     * reason as the description.
     */
    private <T extends CommonResponseMessage> T processSuccessResponse(T response) {
        ReturnCode returnCode = ReturnCode.CRP00000;
        return processResponse(response, returnCode, returnCode.getReason());
    }

    /**
     * Copies the exception's error code and message into the acknowledgement, so the sender learns
     * why its message was refused.
     */
    private <T extends CommonResponseMessage> T processErrorResponse(T response, CRPServiceException e) {
        return processResponse(response, e.getErrorCode(), e.getErrorMsg());
    }

    /**
     * Mutates the given object and returns that same instance; the generic type keeps the caller's
     * subtype without a cast.
     */
    private <T extends CommonResponseMessage> T processResponse(T response, ReturnCode returnCode, String returnDesc) {
        response.setReturnCode(returnCode);
        response.setReturnDesc(returnDesc);
        return response;
    }

    /**
     * Shared flow for every endpoint: process the inbound message, build an acknowledgement from
     * the outcome, wrap it, process the wrapped reply and return it. The order matters because the
     * return code can only be set once the inbound processing has succeeded or thrown.
     */
    private ResponseEntity<CRPMessageRoot<CommonResponseMessage>> processCommonInwardRequest(CRPMessageRoot<? extends BusinessDocument> inwardMsg) {
        CommonResponseMessage response = new CommonResponseMessage();
        // When inwardMsg is null, the reply carries an empty original message id instead of
        // skipping the field.
        String messageId = "";
        if (inwardMsg != null) {
            messageId = inwardMsg.getMessageId();
        }
        response.setOriginalMsgId(messageId);
        // Only CRPServiceException becomes an error acknowledgement; any other exception escapes
        // the method and no reply is built.
        try {
            // The inbound message is passed with all three extra arguments null.
            this.crpMessageService.processAndSaveCRPMessage(inwardMsg, null, null, null);
            response = this.processSuccessResponse(response);
        } catch (CRPServiceException e) {
            response = this.processErrorResponse(response, e);
        }

        CRPMessageRoot<CommonResponseMessage> root;

        try {
            // The recipient list holds only the CRP participant code, so the reply is always
            // addressed back to CRP; the third argument is null.
            root = this.crpOutwardMessageService.constructOutwardCRPMessage(response,
                Arrays.asList(ParticipantCode.CRP.getCode()), null);
        } catch (ServiceException e) {
            // The checked ServiceException is rethrown unchecked, so the caller gets no reply body
            // at all.
            throw new IllegalStateException("Failed on constructing CRP response message", e);
        }

        try {
            // Unlike the first call, the inbound message id is passed as the third argument
            // alongside the reply envelope.
            this.crpMessageService.processAndSaveCRPMessage(root, null, messageId, null);
        } catch (CRPServiceException e) {
            throw new IllegalStateException("Failed on processing and saving CRP response message", e);
        }
        // The status is 200 even when the acknowledgement carries an error return code; the
        // outcome is read from the body.
        return ResponseEntity.ok(root);
    }

    /**
     * Each endpoint below differs only in the CRPMessageRoot body type bound from the request.
     * Because the body is required, Spring rejects a request without one before the method runs.
     */
    @Override
    public ResponseEntity<CRPMessageRoot<CommonResponseMessage>> dataSubmissionFileCaptureResultResponse(
        @RequestBody(required = true) CRPMessageRoot<DataFileUploadResponse> response) {
        return processCommonInwardRequest(response);
    }

    @Override
    public ResponseEntity<CRPMessageRoot<CommonResponseMessage>> dataSubmissionFileProcessingResult(
        @RequestBody(required = true) CRPMessageRoot<DataFileProcessingResultNotification> notification) {
        return processCommonInwardRequest(notification);
    }

    @Override
    public ResponseEntity<CRPMessageRoot<CommonResponseMessage>> dataSubmissionFileDownloadNotification(
        @RequestBody(required = true) CRPMessageRoot<DataFileDownloadNotification> notification) {
        return processCommonInwardRequest(notification);
    }

    @Override
    public ResponseEntity<CRPMessageRoot<CommonResponseMessage>> dcrDownloadNotification(
        @RequestBody(required = true) CRPMessageRoot<DCRFileDownloadNotification> notification) {
        return processCommonInwardRequest(notification);
    }

    @Override
    public ResponseEntity<CRPMessageRoot<CommonResponseMessage>> dcrCompletionNotification(
        @RequestBody(required = true) CRPMessageRoot<DCRCompletionNotification> notification) {
        return processCommonInwardRequest(notification);
    }

    @Override
    public ResponseEntity<CRPMessageRoot<CommonResponseMessage>> dcrReminderNotification(
        @RequestBody(required = true) CRPMessageRoot<DCRResponseReminderNotification> notification) {
        return processCommonInwardRequest(notification);
    }

    /**
     * Credit report enquiry upload results get the same common acknowledgement as notifications;
     * nothing specific to the enquiry is returned here.
     */
    @Override
    public ResponseEntity<CRPMessageRoot<CommonResponseMessage>> creditReportEnquiryRequestUploadResponse(
        @RequestBody(required = true) CRPMessageRoot<CreditReportEnquiryUploadResponse> response) {
        return processCommonInwardRequest(response);
    }

    @Override
    public ResponseEntity<CRPMessageRoot<CommonResponseMessage>> creditReportEnquiryAcceptanceNotification(
        @RequestBody(required = true) CRPMessageRoot<CreditReportEnquiryAcceptanceNotification> notification) {
        return processCommonInwardRequest(notification);
    }

    @Override
    public ResponseEntity<CRPMessageRoot<CommonResponseMessage>> creditReportDownloadNotification(
        @RequestBody(required = true) CRPMessageRoot<CreditReportDownloadNotification> notification) {
        return processCommonInwardRequest(notification);
    }

    /**
     * The PMDS variants follow the same path, with their own body types.
     */
    @Override
    public ResponseEntity<CRPMessageRoot<CommonResponseMessage>> pmdsCreditReportEnquiryRequestUploadResponse(
        @RequestBody(required = true) CRPMessageRoot<PMDSCreditReportEnquiryUploadResponse> response) {
        return processCommonInwardRequest(response);
    }

    @Override
    public ResponseEntity<CRPMessageRoot<CommonResponseMessage>> pmdsCreditReportEnquiryAcceptanceNotification(
        @RequestBody(required = true) CRPMessageRoot<PMDSCreditReportEnquiryAcceptanceNotification> notification) {
        return processCommonInwardRequest(notification);
    }

    @Override
    public ResponseEntity<CRPMessageRoot<CommonResponseMessage>> pmdsCreditReportDownloadNotification(
        @RequestBody(required = true) CRPMessageRoot<PMDSCreditReportDownloadNotification> notification) {
        return processCommonInwardRequest(notification);
    }

    @Override
    public ResponseEntity<CRPMessageRoot<CommonResponseMessage>> pmdsPrescribedConsentListDownloadNotification(
        @RequestBody(required = true) CRPMessageRoot<PMDSPrescribedConsentListDownloadNotification> notification) {
        return processCommonInwardRequest(notification);
    }

    @Override
    public ResponseEntity<CRPMessageRoot<CommonResponseMessage>> pmdsWithdrawalPrescribedConsentListDownloadNotification(
        @RequestBody(required = true) CRPMessageRoot<PMDSWithdrawalPrescribedConsentListDownloadNotification> notification) {
        return processCommonInwardRequest(notification);
    }

    /**
     * Although this is a request, the reply here is only the common acknowledgement; no
     * SymmetricKeyEnquiryResponse is built in this controller.
     */
    @Override
    public ResponseEntity<CRPMessageRoot<CommonResponseMessage>> symmetricKeyRetrievalRequest(
        @RequestBody(required = true) CRPMessageRoot<SymmetricKeyEnquiryRequest> request) {
        return processCommonInwardRequest(request);
    }

    @Override
    public ResponseEntity<CRPMessageRoot<CommonResponseMessage>> symmetricKeyRetrievalResponse(
        @RequestBody(required = true) CRPMessageRoot<SymmetricKeyEnquiryResponse> response) {
        return processCommonInwardRequest(response);
    }

    @Override
    public ResponseEntity<CRPMessageRoot<CommonResponseMessage>> lostSymmetricKeyRetrievalResponse(
        @RequestBody(required = true) CRPMessageRoot<LostSymmetricKeyEnquiryResponse> response) {
        return processCommonInwardRequest(response);
    }

    @Override
    public ResponseEntity<CRPMessageRoot<CommonResponseMessage>> clientSecretRenewalNotification(
        @RequestBody(required = true) CRPMessageRoot<ClientSecretRenewalNotification> notification) {
        return processCommonInwardRequest(notification);
    }

    /**
     * The amendment request is likewise only acknowledged here, through the shared flow.
     */
    @Override
    public ResponseEntity<CRPMessageRoot<CommonResponseMessage>> clientSecretAmendmentRequest(
        @RequestBody(required = true) CRPMessageRoot<ClientSecretAmendmentRequest> request) {
        return processCommonInwardRequest(request);
    }

    @Override
    public ResponseEntity<CRPMessageRoot<CommonResponseMessage>> certificateExpiryNotification(
        @RequestBody(required = true) CRPMessageRoot<CertificateExpiryNotification> notification) {
        return processCommonInwardRequest(notification);
    }

    @Override
    public ResponseEntity<CRPMessageRoot<CommonResponseMessage>> messageSigningKeyExpiryNotification(
        @RequestBody(required = true) CRPMessageRoot<MessageSigningKeyExpiryNotification> notification) {
        return processCommonInwardRequest(notification);
    }

    @Override
    public ResponseEntity<CRPMessageRoot<CommonResponseMessage>> accountStatusChangeNotification(
        @RequestBody(required = true) CRPMessageRoot<AccountStatusChangeNotification> notification) {
        return processCommonInwardRequest(notification);
    }

    @Override
    public ResponseEntity<CRPMessageRoot<CommonResponseMessage>> accountOperationStateChangeNotification(
        @RequestBody(required = true) CRPMessageRoot<OperationStateChangeNotification> notification) {
        return processCommonInwardRequest(notification);
    }

    @Override
    public ResponseEntity<CRPMessageRoot<CommonResponseMessage>> systemAndBusinessNotification(
        @RequestBody(required = true) CRPMessageRoot<SystemAndBusinessNotification> notification) {
        return processCommonInwardRequest(notification);
    }

    /**
     * Report download notifications take the same shared path as every other endpoint in this
     * class.
     */
    @Override
    public ResponseEntity<CRPMessageRoot<CommonResponseMessage>> reportDownloadNotification(
        @RequestBody(required = true) CRPMessageRoot<ReportDownloadNotification> notification) {
        return processCommonInwardRequest(notification);
    }
}
