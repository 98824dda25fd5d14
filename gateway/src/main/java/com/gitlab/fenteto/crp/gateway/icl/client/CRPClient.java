/*
 * Declares every outbound HTTP call the gateway makes to the CRP host as one Spring Cloud
 * OpenFeign interface, whose implementation is generated at runtime from the annotations. Every
 * call is a POST. JSON calls wrap their payload in CRPMessageRoot and get a CRPMessageRoot back,
 * downloads return raw bytes, and three uploads send a message part and a file part as multipart
 * form data. The interface holds no state, and each method is one independent request whose path
 * is appended to the configured host.
 */
package com.gitlab.fenteto.crp.gateway.icl.client;

import com.gitlab.fenteto.crp.gateway.icl.client.configuration.CRPOAuth2ClientConfiguration;
import com.gitlab.fenteto.crp.gateway.icl.message.model.common.CRPMessageRoot;
import com.gitlab.fenteto.crp.gateway.icl.message.model.notification.ClientSecretRenewalNotification;
import com.gitlab.fenteto.crp.gateway.icl.message.model.notification.CreditReportProcessingResultNotification;
import com.gitlab.fenteto.crp.gateway.icl.message.model.notification.DCRAcceptanceNotification;
import com.gitlab.fenteto.crp.gateway.icl.message.model.notification.PMDSCreditReportProcessingResultNotification;
import com.gitlab.fenteto.crp.gateway.icl.message.model.notification.PMDSPrescribedConsentListProcessingResultNotification;
import com.gitlab.fenteto.crp.gateway.icl.message.model.notification.PMDSWithdrawalPrescribedConsentListProcessingResultNotification;
import com.gitlab.fenteto.crp.gateway.icl.message.model.notification.SystemAndBusinessNotification;
import com.gitlab.fenteto.crp.gateway.icl.message.model.request.CertificateRevokeRequest;
import com.gitlab.fenteto.crp.gateway.icl.message.model.request.CertificateUploadRequest;
import com.gitlab.fenteto.crp.gateway.icl.message.model.request.ClientSecretAmendmentRequest;
import com.gitlab.fenteto.crp.gateway.icl.message.model.request.CreditProviderEnquiryRequest;
import com.gitlab.fenteto.crp.gateway.icl.message.model.request.CreditReferenceAgencyEnquiryRequest;
import com.gitlab.fenteto.crp.gateway.icl.message.model.request.CreditReportDownloadRequest;
import com.gitlab.fenteto.crp.gateway.icl.message.model.request.DCRFileDownloadRequest;
import com.gitlab.fenteto.crp.gateway.icl.message.model.request.DataFileDownloadRequest;
import com.gitlab.fenteto.crp.gateway.icl.message.model.request.EncryptionCertificateEnquiryRequest;
import com.gitlab.fenteto.crp.gateway.icl.message.model.request.HistoricalDataFileEnquiryRequest;
import com.gitlab.fenteto.crp.gateway.icl.message.model.request.HistoricalFootprintEnquiryRequest;
import com.gitlab.fenteto.crp.gateway.icl.message.model.request.HistoricalMessageEnquiryRequest;
import com.gitlab.fenteto.crp.gateway.icl.message.model.request.HistoricalMessageResendRequest;
import com.gitlab.fenteto.crp.gateway.icl.message.model.request.LostSymmetricKeyEnquiryRequest;
import com.gitlab.fenteto.crp.gateway.icl.message.model.request.MessageSigningKeyRegenerateRequest;
import com.gitlab.fenteto.crp.gateway.icl.message.model.request.PMDSCreditReportDownloadRequest;
import com.gitlab.fenteto.crp.gateway.icl.message.model.request.PMDSPrescribedConsentListDownloadRequest;
import com.gitlab.fenteto.crp.gateway.icl.message.model.request.PMDSWithdrawalPrescribedConsentListDownloadRequest;
import com.gitlab.fenteto.crp.gateway.icl.message.model.request.ReportDownloadRequest;
import com.gitlab.fenteto.crp.gateway.icl.message.model.request.ReportEnquiryRequest;
import com.gitlab.fenteto.crp.gateway.icl.message.model.request.ResumableFileEnquiryRequest;
import com.gitlab.fenteto.crp.gateway.icl.message.model.request.SymmetricKeyEnquiryRequest;
import com.gitlab.fenteto.crp.gateway.icl.message.model.response.EncryptionCertificateEnquiryResponse;
import com.gitlab.fenteto.crp.gateway.icl.message.model.response.HistoricalDataFileEnquiryResponse;
import com.gitlab.fenteto.crp.gateway.icl.message.model.response.HistoricalMessageEnquiryResponse;
import com.gitlab.fenteto.crp.gateway.icl.message.model.response.HistoricalMessageResendResponse;
import com.gitlab.fenteto.crp.gateway.icl.message.model.response.MessageSigningKeyRegenerateResponse;
import com.gitlab.fenteto.crp.gateway.icl.message.model.response.ParticipantListingResponse;
import com.gitlab.fenteto.crp.gateway.icl.message.model.response.ReportEnquiryResponse;
import com.gitlab.fenteto.crp.gateway.icl.message.model.response.ResumableFileEnquiryResponse;
import com.gitlab.fenteto.crp.gateway.icl.message.model.response.SymmetricKeyEnquiryResponse;
import com.gitlab.fenteto.crp.gateway.icl.message.model.response.common.CommonResponseMessage;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestPart;
import org.springframework.web.multipart.MultipartFile;

/**
 * The base URL comes from the property crp.gateway.icl.conn.crp.host and falls back to the literal
 * localhost when it is unset. Per-client Feign beans for all of these calls are taken from
 * CRPOAuth2ClientConfiguration. The name crp is the key under which Spring Cloud OpenFeign looks
 * up per-client properties, so renaming it detaches any settings keyed on it.
 */
@FeignClient(name = "crp", url = "${crp.gateway.icl.conn.crp.host:localhost}", configuration = CRPOAuth2ClientConfiguration.class)
public interface CRPClient {

        /**
         * In a Feign client, consumes sets the outgoing Content-Type and produces sets the Accept
         * header. Both arguments are MultipartFile, so the message itself travels as a file part
         * named crp-message beside the payload part crp-file. Those part names must match what the
         * host reads, and the JSON reply is decoded into the common response wrapper.
         */
        @PostMapping(
                path = "/data-submission/upload/request",
                consumes = MediaType.MULTIPART_FORM_DATA_VALUE,
                produces = MediaType.APPLICATION_JSON_VALUE
        )
        CRPMessageRoot<CommonResponseMessage> dataFileUpload(
                @RequestPart(name = "crp-message") MultipartFile crpMessage,
                @RequestPart(name = "crp-file") MultipartFile crpFile);

        /**
         * The unannotated parameter is sent as the JSON request body. The octet-stream reply is
         * returned as a single byte array, so the whole downloaded file is held in memory at once.
         */
        @PostMapping(
                path = "/data-submission/download",
                consumes = MediaType.APPLICATION_JSON_VALUE,
                produces = MediaType.APPLICATION_OCTET_STREAM_VALUE
        )
        byte[] dataFileDownload(
                CRPMessageRoot<DataFileDownloadRequest> request);

        /**
         * Same shape as dataFileDownload, with a correction-file request type and the
         * /data-correction path: JSON in, the whole body back as bytes.
         */
        @PostMapping(
                path = "/data-correction/download",
                consumes = MediaType.APPLICATION_JSON_VALUE,
                produces = MediaType.APPLICATION_OCTET_STREAM_VALUE
        )
        byte[] dcrFileDownload(
                CRPMessageRoot<DCRFileDownloadRequest> request);

        /**
         * Posts a notification as JSON, and the reply carries only the common response wrapper,
         * with no typed payload to read back.
         */
        @PostMapping(
                path = "/data-correction/process-result/notification",
                consumes = MediaType.APPLICATION_JSON_VALUE,
                produces = MediaType.APPLICATION_JSON_VALUE
        )
        CRPMessageRoot<CommonResponseMessage> dcrAcceptanceNotification(
                CRPMessageRoot<DCRAcceptanceNotification> request);

        /**
         * Unlike the notification calls, the reply is decoded into a typed
         * HistoricalDataFileEnquiryResponse inside the CRPMessageRoot.
         */
        @PostMapping(
                path = "/file/data-submission/list",
                consumes = MediaType.APPLICATION_JSON_VALUE,
                produces = MediaType.APPLICATION_JSON_VALUE
        )
        CRPMessageRoot<HistoricalDataFileEnquiryResponse> historyDataFileEnquiry(
                CRPMessageRoot<HistoricalDataFileEnquiryRequest> request);

        /**
         * Uses the same multipart layout and part names (crp-message, crp-file) as dataFileUpload,
         * differing only in path.
         */
        @PostMapping(
                path = "/credit-report/enquiry/upload/request",
                consumes = MediaType.MULTIPART_FORM_DATA_VALUE,
                produces = MediaType.APPLICATION_JSON_VALUE
        )
        CRPMessageRoot<CommonResponseMessage> creditReportEnquiryRequestUpload(
                @RequestPart(name = "crp-message") MultipartFile crpMessage,
                @RequestPart(name = "crp-file") MultipartFile crpFile);

        /**
         * Returns the full octet-stream body as one in-memory byte array, like the other download
         * methods.
         */
        @PostMapping(
                path = "/credit-report/download",
                consumes = MediaType.APPLICATION_JSON_VALUE,
                produces = MediaType.APPLICATION_OCTET_STREAM_VALUE
        )
        byte[] creditReportDownload(
                CRPMessageRoot<CreditReportDownloadRequest> request);

        /**
         * Posts the credit-report processing result as JSON, and the reply is only the common
         * acknowledgement wrapper.
         */
        @PostMapping(
                path = "/credit-report/process-result/notification",
                consumes = MediaType.APPLICATION_JSON_VALUE,
                produces = MediaType.APPLICATION_JSON_VALUE
        )
        CRPMessageRoot<CommonResponseMessage> creditReportProcessingResult(
                CRPMessageRoot<CreditReportProcessingResultNotification> request);

        /**
         * The reply is decoded into HistoricalDataFileEnquiryResponse, the same type
         * historyDataFileEnquiry uses, so a change to that class affects both list calls.
         */
        @PostMapping(
                path = "/file/footprint/list",
                consumes = MediaType.APPLICATION_JSON_VALUE,
                produces = MediaType.APPLICATION_JSON_VALUE
        )
        CRPMessageRoot<HistoricalDataFileEnquiryResponse> historyCreditReportEnquiryFootprintEnquiry(
                CRPMessageRoot<HistoricalFootprintEnquiryRequest> request);

        /**
         * The third multipart upload, which keeps the same two part names as the other uploads
         * under a /pmds path.
         */
        @PostMapping(
                path = "/pmds/enquiry/upload/request",
                consumes = MediaType.MULTIPART_FORM_DATA_VALUE,
                produces = MediaType.APPLICATION_JSON_VALUE
        )
        CRPMessageRoot<CommonResponseMessage> pmdsCreditReportEnquiryRequestUpload(
                @RequestPart(name = "crp-message") MultipartFile crpMessage,
                @RequestPart(name = "crp-file") MultipartFile crpFile);

        /**
         * Downloads the report as a byte array. Its processing result goes through the separate
         * call at /pmds/report/process-result/notification below.
         */
        @PostMapping(
                path = "/pmds/report/download",
                consumes = MediaType.APPLICATION_JSON_VALUE,
                produces = MediaType.APPLICATION_OCTET_STREAM_VALUE
        )
        byte[] pmdsCreditReportDownload(
                CRPMessageRoot<PMDSCreditReportDownloadRequest> request);

        /**
         * Reports the outcome for the report fetched by pmdsCreditReportDownload, and receives
         * only the common response back.
         */
        @PostMapping(
                path = "/pmds/report/process-result/notification",
                consumes = MediaType.APPLICATION_JSON_VALUE,
                produces = MediaType.APPLICATION_JSON_VALUE
        )
        CRPMessageRoot<CommonResponseMessage> pmdsCreditReportProcessingResult(
                CRPMessageRoot<PMDSCreditReportProcessingResultNotification> request);

        /**
         * Consent-list download, which returns the full body as bytes, with a matching result
         * notification under the same /pmds/consent prefix.
         */
        @PostMapping(
                path = "/pmds/consent/download",
                consumes = MediaType.APPLICATION_JSON_VALUE,
                produces = MediaType.APPLICATION_OCTET_STREAM_VALUE
        )
        byte[] prescribedConsentListDownload(
                CRPMessageRoot<PMDSPrescribedConsentListDownloadRequest> request);

        /**
         * Result notification paired by path with prescribedConsentListDownload, acknowledged with
         * the common response only.
         */
        @PostMapping(
                path = "/pmds/consent/process-result/notification",
                consumes = MediaType.APPLICATION_JSON_VALUE,
                produces = MediaType.APPLICATION_JSON_VALUE
        )
        CRPMessageRoot<CommonResponseMessage> prescribedConsentListProcessingResult(
                CRPMessageRoot<PMDSPrescribedConsentListProcessingResultNotification> request);

        /**
         * Withdrawal-list download, returned as one byte array, following the same
         * download-then-notify path pattern as the consent list.
         */
        @PostMapping(
                path = "/pmds/withdrawal/download",
                consumes = MediaType.APPLICATION_JSON_VALUE,
                produces = MediaType.APPLICATION_OCTET_STREAM_VALUE
        )
        byte[] withdrawalPrescribedConsentListDownload(
                CRPMessageRoot<PMDSWithdrawalPrescribedConsentListDownloadRequest> request);

        /**
         * Result notification for the withdrawal list, acknowledged with the common response only.
         */
        @PostMapping(
                path = "/pmds/withdrawal/process-result/notification",
                consumes = MediaType.APPLICATION_JSON_VALUE,
                produces = MediaType.APPLICATION_JSON_VALUE
        )
        CRPMessageRoot<CommonResponseMessage> withdrawalPrescribedConsentListProcessingResult(
                CRPMessageRoot<PMDSWithdrawalPrescribedConsentListProcessingResultNotification> request);

        /**
         * The reply is only the common response wrapper, so no key material comes back from this
         * call itself.
         */
        @PostMapping(
                path = "/file/sym-key/request",
                consumes = MediaType.APPLICATION_JSON_VALUE,
                produces = MediaType.APPLICATION_JSON_VALUE
        )
        CRPMessageRoot<CommonResponseMessage> symmetricKeyRetrievalRequest(
                CRPMessageRoot<SymmetricKeyEnquiryRequest> request);

        /**
         * The body type here is SymmetricKeyEnquiryResponse, so the gateway posts a
         * response-shaped message outbound to /file/sym-key/response. The host answers with the
         * common response wrapper.
         */
        @PostMapping(
                path = "/file/sym-key/response",
                consumes = MediaType.APPLICATION_JSON_VALUE,
                produces = MediaType.APPLICATION_JSON_VALUE
        )
        CRPMessageRoot<CommonResponseMessage> symmetricKeyRetrievalResponse(
                CRPMessageRoot<SymmetricKeyEnquiryResponse> request);

        /**
         * Posts a LostSymmetricKeyEnquiryRequest to its own path, and like the other key calls
         * gets back only the common response.
         */
        @PostMapping(
                path = "/file/lost-sym-key/request",
                consumes = MediaType.APPLICATION_JSON_VALUE,
                produces = MediaType.APPLICATION_JSON_VALUE
        )
        CRPMessageRoot<CommonResponseMessage> lostSymmetricKeyRetrievalRequest(
                CRPMessageRoot<LostSymmetricKeyEnquiryRequest> request);

        /**
         * Decodes into ParticipantListingResponse. This call and creditReferenceAgencyEnquiry
         * differ only in path and request type.
         */
        @PostMapping(
                path = "/acc/cp/list",
                consumes = MediaType.APPLICATION_JSON_VALUE,
                produces = MediaType.APPLICATION_JSON_VALUE
        )
        CRPMessageRoot<ParticipantListingResponse> creditProviderEnquiry(
                CRPMessageRoot<CreditProviderEnquiryRequest> request);

        /**
         * Shares the ParticipantListingResponse reply type with creditProviderEnquiry, so both
         * listings are parsed by the same class.
         */
        @PostMapping(
                path = "/acc/cra/list",
                consumes = MediaType.APPLICATION_JSON_VALUE,
                produces = MediaType.APPLICATION_JSON_VALUE
        )
        CRPMessageRoot<ParticipantListingResponse> creditReferenceAgencyEnquiry(
                CRPMessageRoot<CreditReferenceAgencyEnquiryRequest> request);

        /**
         * Returns a typed EncryptionCertificateEnquiryResponse rather than the common wrapper.
         */
        @PostMapping(
                path = "/acc/cert/encrypt/enquiry",
                consumes = MediaType.APPLICATION_JSON_VALUE,
                produces = MediaType.APPLICATION_JSON_VALUE
        )
        CRPMessageRoot<EncryptionCertificateEnquiryResponse> encryptionCertificateEnquiry(
                CRPMessageRoot<EncryptionCertificateEnquiryRequest> request);

        /**
         * Despite being an upload, this call is plain JSON rather than multipart, so the
         * certificate has to travel inside the CertificateUploadRequest payload.
         */
        @PostMapping(
                path = "/acc/cert/upload",
                consumes = MediaType.APPLICATION_JSON_VALUE,
                produces = MediaType.APPLICATION_JSON_VALUE
        )
        CRPMessageRoot<CommonResponseMessage> participantPublicCertificateUpload(
                CRPMessageRoot<CertificateUploadRequest> request);

        /**
         * Revocation is JSON in and a common response out, mirroring
         * participantPublicCertificateUpload on the /acc/cert path.
         */
        @PostMapping(
                path = "/acc/cert/revoke",
                consumes = MediaType.APPLICATION_JSON_VALUE,
                produces = MediaType.APPLICATION_JSON_VALUE
        )
        CRPMessageRoot<CommonResponseMessage> participantPublicCertificateRevocation(
                CRPMessageRoot<CertificateRevokeRequest> request);

        /**
         * Posts the renewal notification as JSON, and the acknowledgement is the common response
         * wrapper.
         */
        @PostMapping(
                path = "/acc/client-secret/renew/notification",
                consumes = MediaType.APPLICATION_JSON_VALUE,
                produces = MediaType.APPLICATION_JSON_VALUE
        )
        CRPMessageRoot<CommonResponseMessage> clientSecretRenewalNotification(
                CRPMessageRoot<ClientSecretRenewalNotification> request);

        /**
         * Amendment request under /acc/client-secret, which returns only the common response
         * rather than a typed result.
         */
        @PostMapping(
                path = "/acc/client-secret/amend/request",
                consumes = MediaType.APPLICATION_JSON_VALUE,
                produces = MediaType.APPLICATION_JSON_VALUE
        )
        CRPMessageRoot<CommonResponseMessage> clientSecretAmendmentRequest(
                CRPMessageRoot<ClientSecretAmendmentRequest> request);

        /**
         * One of the few /acc calls with a typed reply, decoded into
         * MessageSigningKeyRegenerateResponse.
         */
        @PostMapping(
                path = "/acc/sign-key/regenerate",
                consumes = MediaType.APPLICATION_JSON_VALUE,
                produces = MediaType.APPLICATION_JSON_VALUE
        )
        CRPMessageRoot<MessageSigningKeyRegenerateResponse> participantAPISigningKeyRegenerate(
                CRPMessageRoot<MessageSigningKeyRegenerateRequest> request);

        /**
         * The enquiry result is decoded into HistoricalMessageEnquiryResponse under /noti.
         */
        @PostMapping(
                path = "/noti/message/enquiry",
                consumes = MediaType.APPLICATION_JSON_VALUE,
                produces = MediaType.APPLICATION_JSON_VALUE
        )
        CRPMessageRoot<HistoricalMessageEnquiryResponse> historicalMessageEnquiry(
                CRPMessageRoot<HistoricalMessageEnquiryRequest> request);

        /**
         * Resend has its own typed reply, HistoricalMessageResendResponse, rather than the common
         * wrapper.
         */
        @PostMapping(
                path = "/noti/message/resend",
                consumes = MediaType.APPLICATION_JSON_VALUE,
                produces = MediaType.APPLICATION_JSON_VALUE
        )
        CRPMessageRoot<HistoricalMessageResendResponse> historicalMessageResend(
                CRPMessageRoot<HistoricalMessageResendRequest> request);

        /**
         * Posts a SystemAndBusinessNotification as JSON, acknowledged with the common response.
         */
        @PostMapping(
                path = "/noti/business",
                consumes = MediaType.APPLICATION_JSON_VALUE,
                produces = MediaType.APPLICATION_JSON_VALUE
        )
        CRPMessageRoot<CommonResponseMessage> businessNotificationTransmit(
                CRPMessageRoot<SystemAndBusinessNotification> request);

        /**
         * Report download that returns the entire octet-stream body as one byte array.
         */
        @PostMapping(
                path = "/report/download",
                consumes = MediaType.APPLICATION_JSON_VALUE,
                produces = MediaType.APPLICATION_OCTET_STREAM_VALUE
        )
        byte[] reportDownload(
                CRPMessageRoot<ReportDownloadRequest> request);

        /**
         * Report enquiry that decodes its typed reply into ReportEnquiryResponse.
         */
        @PostMapping(
                path = "/report/enquiry",
                consumes = MediaType.APPLICATION_JSON_VALUE,
                produces = MediaType.APPLICATION_JSON_VALUE
        )
        CRPMessageRoot<ReportEnquiryResponse> historicalSystemReportEnquiry(
                CRPMessageRoot<ReportEnquiryRequest> request);

        /**
         * Decodes into ResumableFileEnquiryResponse. This is the last of the /file calls, all of
         * which are JSON in and JSON out.
         */
        @PostMapping(
                path = "/file/resume/enquiry",
                consumes = MediaType.APPLICATION_JSON_VALUE,
                produces = MediaType.APPLICATION_JSON_VALUE
        )
        CRPMessageRoot<ResumableFileEnquiryResponse> resumableFileEnquiry(
                CRPMessageRoot<ResumableFileEnquiryRequest> request);
}
