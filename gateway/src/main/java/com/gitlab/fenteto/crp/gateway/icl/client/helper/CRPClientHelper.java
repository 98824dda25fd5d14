package com.gitlab.fenteto.crp.gateway.icl.client.helper;

import com.gitlab.fenteto.crp.gateway.icl.client.CRPClient;
import com.gitlab.fenteto.crp.gateway.icl.enum_type.MessageType;
import com.gitlab.fenteto.crp.gateway.icl.function.CRPFileDownloadFunction;
import com.gitlab.fenteto.crp.gateway.icl.function.CRPFileUploadFunction;
import com.gitlab.fenteto.crp.gateway.icl.function.CRPMessageFunction;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * This is a helper class for retrieving CRPClient Functional Interface
 * For example: retrieve a Function to perform API call with null request body
 */
@Component
public class CRPClientHelper {

    @Autowired
    private CRPClient crpClient;

    /**
     * Get the Mapped Function of CRP Client to corresponding MessageType (Normal Message with null request body)
     * @param messageType the message type
     * @return the CRPMessageFunction object of include function & corresponding message type
     */
    public CRPMessageFunction getMessageFunction(MessageType messageType) {
        // A null messageType throws NullPointerException from the switch. Each case returns a
        // method reference bound to the injected crpClient, and invoking the function performs
        // that API call with a null request body.
        switch (messageType) {
            case DCR_FILE_ACCEPTANCE_NOTIFICATION:
                return crpClient::dcrAcceptanceNotification;

            case HISTORICAL_DATA_FILE_ENQUIRY_REQUEST:
                return crpClient::historyDataFileEnquiry;

            case CREDIT_REPORT_PROCESSING_RESULT_NOTIFICATION:
                return crpClient::creditReportProcessingResult;

            case HISTORICAL_CREDIT_REPORT_ENQUIRY_FOOTPRINT_ENQUIRY:
                return crpClient::historyCreditReportEnquiryFootprintEnquiry;

            case PMDS_CREDIT_REPORT_PROCESSING_RESULT_NOTIFICATION:
                return crpClient::pmdsCreditReportProcessingResult;

            case PRESCRIBED_CONSENT_LIST_PROCESSING_RESULT_NOTIFICATION:
                return crpClient::prescribedConsentListProcessingResult;

            case WITHDRAWAL_PRESCRIBED_CONSENT_LIST_PROCESSING_RESULT_NOTIFICATION:
                return crpClient::withdrawalPrescribedConsentListProcessingResult;

            // Both the request and the response type of symmetric key retrieval are sent through
            // the client, each to its own endpoint.
            case SYMMETRIC_KEY_RETRIEVAL_REQUEST:
                return crpClient::symmetricKeyRetrievalRequest;

            case SYMMETRIC_KEY_RETRIEVAL_RESPONSE:
                return crpClient::symmetricKeyRetrievalResponse;

            case LOST_SYMMETRIC_KEY_RETRIEVAL_REQUEST:
                return crpClient::lostSymmetricKeyRetrievalRequest;

            case CREDIT_PROVIDER_ENQUIRY:
                return crpClient::creditProviderEnquiry;

            case CREDIT_REFERENCE_AGENCY_ENQUIRY:
                return crpClient::creditReferenceAgencyEnquiry;

            case ENCRYPTION_CERTIFICATE_ENQUIRY_REQUEST:
                return crpClient::encryptionCertificateEnquiry;

            // Certificate upload and revocation are plain messages here, not file uploads, so
            // getFileUploadFunction returns null for them.
            case CERTIFICATE_UPLOAD_REQUEST:
                return crpClient::participantPublicCertificateUpload;

            case CERTIFICATE_REVOKE_REQUEST:
                return crpClient::participantPublicCertificateRevocation;

            case CLIENT_SECRET_RENEWAL_NOTIFICATION:
                return crpClient::clientSecretRenewalNotification;

            case CLIENT_SECRET_AMENDMENT_REQUEST:
                return crpClient::clientSecretAmendmentRequest;

            // The enum name and method name differ, so search by the method name when tracing this
            // call.
            case MESSAGE_SIGNING_KEY_REGENERATE_REQUEST:
                return crpClient::participantAPISigningKeyRegenerate;

            case HISTORICAL_MESSAGE_ENQUIRY_REQUEST:
                return crpClient::historicalMessageEnquiry;

            case HISTORICAL_MESSAGE_RESEND_REQUEST:
                return crpClient::historicalMessageResend;

            case CRP_BUSINESS_NOTIFICATION:
                return crpClient::businessNotificationTransmit;

            // The enquiry is a message; downloading a report goes through getFileDownloadFunction
            // with SYSTEM_REPORT_DOWNLOAD_REQUEST.
            case HISTORICAL_SYSTEM_REPORT_ENQUIRY_REQUEST:
                return crpClient::historicalSystemReportEnquiry;

            case RESUMABLE_FILE_ENQUIRY_REQUEST:
                return crpClient::resumableFileEnquiry;

            // Types not listed, including all upload and download types, return null, so callers
            // must check for null. A new MessageType needs a case in exactly one of the three
            // getters, or none of them will resolve it.
            default:
                return null;
        }
    }

    /**
     * Get the Mapped Function of CRP Client to corresponding MessageType (Upload with null request body, File upload only)
     * @param messageType the message type
     * @return the CRPFileUploadFunction object of include function & corresponding message type
     */
    public CRPFileUploadFunction getFileUploadFunction(MessageType messageType) {
        // Only these three types resolve to an upload function, and every other type returns null.
        switch (messageType) {
            case DATA_FILE_UPLOAD_REQUEST:
                return crpClient::dataFileUpload;

            case CREDIT_REPORT_ENQUIRY_UPLOAD_REQUEST:
                return crpClient::creditReportEnquiryRequestUpload;

            case PMDS_CREDIT_REPORT_ENQUIRY_UPLOAD_REQUEST:
                return crpClient::pmdsCreditReportEnquiryRequestUpload;

            default:
                return null;
        }
    }

    /**
     * Get the Mapped Function of CRP Client to corresponding MessageType (Download with null request body, File download only)
     * @param messageType the message type
     * @return the CRPFileDownloadFunction object of include function & corresponding message type
     */
    public CRPFileDownloadFunction getFileDownloadFunction(MessageType messageType) {
        // Only these download types resolve here. Message and upload types return null from this
        // getter.
        switch (messageType) {
            case DATA_FILE_DOWNLOAD_REQUEST:
                return crpClient::dataFileDownload;

            case DCR_FILE_DOWNLOAD_REQUEST:
                return crpClient::dcrFileDownload;

            case CREDIT_REPORT_DOWNLOAD_REQUEST:
                return crpClient::creditReportDownload;

            case PMDS_CREDIT_REPORT_DOWNLOAD_REQUEST:
                return crpClient::pmdsCreditReportDownload;

            case PRESCRIBED_CONSENT_LIST_DOWNLOAD_REQUEST:
                return crpClient::prescribedConsentListDownload;

            case WITHDRAWAL_PRESCRIBED_CONSENT_LIST_DOWNLOAD_REQUEST:
                return crpClient::withdrawalPrescribedConsentListDownload;

            // The system report type maps to reportDownload, whose name carries no "system"
            // prefix.
            case SYSTEM_REPORT_DOWNLOAD_REQUEST:
                return crpClient::reportDownload;

            default:
                return null;
        }
    }
}
