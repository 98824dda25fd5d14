/*
 * Translates between string message codes, enum constants and the BusinessDocument payload
 * classes, so code can find the class a message's payload uses and the code a document should
 * carry. The two static lookup maps are filled once during class initialization, after every
 * constant exists, and are only read afterwards. Jackson writes a MessageType as getCode's string
 * and reads it back through fromCode, so the code string is the whole JSON form. getDocumentClass
 * goes from constant to class, and fromDocumentClass goes back from class to constant, with one
 * shared class resolved to a single fixed constant.
 */
package com.gitlab.fenteto.crp.gateway.icl.enum_type;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;
import com.gitlab.fenteto.crp.gateway.enum_type.ValuedEnum;
import com.gitlab.fenteto.crp.gateway.icl.message.model.common.BusinessDocument;
import com.gitlab.fenteto.crp.gateway.icl.message.model.notification.AccountStatusChangeNotification;
import com.gitlab.fenteto.crp.gateway.icl.message.model.notification.CertificateExpiryNotification;
import com.gitlab.fenteto.crp.gateway.icl.message.model.notification.ClientSecretRenewalNotification;
import com.gitlab.fenteto.crp.gateway.icl.message.model.notification.CreditReportDownloadNotification;
import com.gitlab.fenteto.crp.gateway.icl.message.model.notification.CreditReportEnquiryAcceptanceNotification;
import com.gitlab.fenteto.crp.gateway.icl.message.model.notification.CreditReportProcessingResultNotification;
import com.gitlab.fenteto.crp.gateway.icl.message.model.notification.DCRAcceptanceNotification;
import com.gitlab.fenteto.crp.gateway.icl.message.model.notification.DCRCompletionNotification;
import com.gitlab.fenteto.crp.gateway.icl.message.model.notification.DCRFileDownloadNotification;
import com.gitlab.fenteto.crp.gateway.icl.message.model.notification.DCRResponseReminderNotification;
import com.gitlab.fenteto.crp.gateway.icl.message.model.notification.DataFileDownloadNotification;
import com.gitlab.fenteto.crp.gateway.icl.message.model.notification.DataFileProcessingResultNotification;
import com.gitlab.fenteto.crp.gateway.icl.message.model.notification.MessageSigningKeyExpiryNotification;
import com.gitlab.fenteto.crp.gateway.icl.message.model.notification.OperationStateChangeNotification;
import com.gitlab.fenteto.crp.gateway.icl.message.model.notification.PMDSCreditReportDownloadNotification;
import com.gitlab.fenteto.crp.gateway.icl.message.model.notification.PMDSCreditReportEnquiryAcceptanceNotification;
import com.gitlab.fenteto.crp.gateway.icl.message.model.notification.PMDSCreditReportProcessingResultNotification;
import com.gitlab.fenteto.crp.gateway.icl.message.model.notification.PMDSPrescribedConsentListDownloadNotification;
import com.gitlab.fenteto.crp.gateway.icl.message.model.notification.PMDSPrescribedConsentListProcessingResultNotification;
import com.gitlab.fenteto.crp.gateway.icl.message.model.notification.PMDSWithdrawalPrescribedConsentListDownloadNotification;
import com.gitlab.fenteto.crp.gateway.icl.message.model.notification.PMDSWithdrawalPrescribedConsentListProcessingResultNotification;
import com.gitlab.fenteto.crp.gateway.icl.message.model.notification.ReportDownloadNotification;
import com.gitlab.fenteto.crp.gateway.icl.message.model.notification.SystemAndBusinessNotification;
import com.gitlab.fenteto.crp.gateway.icl.message.model.request.CertificateRevokeRequest;
import com.gitlab.fenteto.crp.gateway.icl.message.model.request.CertificateUploadRequest;
import com.gitlab.fenteto.crp.gateway.icl.message.model.request.ClientSecretAmendmentRequest;
import com.gitlab.fenteto.crp.gateway.icl.message.model.request.CreditProviderEnquiryRequest;
import com.gitlab.fenteto.crp.gateway.icl.message.model.request.CreditReferenceAgencyEnquiryRequest;
import com.gitlab.fenteto.crp.gateway.icl.message.model.request.CreditReportDownloadRequest;
import com.gitlab.fenteto.crp.gateway.icl.message.model.request.CreditReportEnquiryUploadRequest;
import com.gitlab.fenteto.crp.gateway.icl.message.model.request.DCRFileDownloadRequest;
import com.gitlab.fenteto.crp.gateway.icl.message.model.request.DataFileDownloadRequest;
import com.gitlab.fenteto.crp.gateway.icl.message.model.request.DataFileUploadRequest;
import com.gitlab.fenteto.crp.gateway.icl.message.model.request.EncryptionCertificateEnquiryRequest;
import com.gitlab.fenteto.crp.gateway.icl.message.model.request.HistoricalDataFileEnquiryRequest;
import com.gitlab.fenteto.crp.gateway.icl.message.model.request.HistoricalFootprintEnquiryRequest;
import com.gitlab.fenteto.crp.gateway.icl.message.model.request.HistoricalMessageEnquiryRequest;
import com.gitlab.fenteto.crp.gateway.icl.message.model.request.HistoricalMessageResendRequest;
import com.gitlab.fenteto.crp.gateway.icl.message.model.request.LostSymmetricKeyEnquiryRequest;
import com.gitlab.fenteto.crp.gateway.icl.message.model.request.MessageSigningKeyRegenerateRequest;
import com.gitlab.fenteto.crp.gateway.icl.message.model.request.PMDSCreditReportDownloadRequest;
import com.gitlab.fenteto.crp.gateway.icl.message.model.request.PMDSCreditReportEnquiryUploadRequest;
import com.gitlab.fenteto.crp.gateway.icl.message.model.request.PMDSPrescribedConsentListDownloadRequest;
import com.gitlab.fenteto.crp.gateway.icl.message.model.request.PMDSWithdrawalPrescribedConsentListDownloadRequest;
import com.gitlab.fenteto.crp.gateway.icl.message.model.request.ReportDownloadRequest;
import com.gitlab.fenteto.crp.gateway.icl.message.model.request.ReportEnquiryRequest;
import com.gitlab.fenteto.crp.gateway.icl.message.model.request.ResumableFileEnquiryRequest;
import com.gitlab.fenteto.crp.gateway.icl.message.model.request.SymmetricKeyEnquiryRequest;
import com.gitlab.fenteto.crp.gateway.icl.message.model.response.CreditReportEnquiryUploadResponse;
import com.gitlab.fenteto.crp.gateway.icl.message.model.response.DataFileUploadResponse;
import com.gitlab.fenteto.crp.gateway.icl.message.model.response.EncryptionCertificateEnquiryResponse;
import com.gitlab.fenteto.crp.gateway.icl.message.model.response.HistoricalDataFileEnquiryResponse;
import com.gitlab.fenteto.crp.gateway.icl.message.model.response.HistoricalMessageEnquiryResponse;
import com.gitlab.fenteto.crp.gateway.icl.message.model.response.HistoricalMessageResendResponse;
import com.gitlab.fenteto.crp.gateway.icl.message.model.response.LostSymmetricKeyEnquiryResponse;
import com.gitlab.fenteto.crp.gateway.icl.message.model.response.MessageSigningKeyRegenerateResponse;
import com.gitlab.fenteto.crp.gateway.icl.message.model.response.PMDSCreditReportEnquiryUploadResponse;
import com.gitlab.fenteto.crp.gateway.icl.message.model.response.ParticipantListingResponse;
import com.gitlab.fenteto.crp.gateway.icl.message.model.response.ReportEnquiryResponse;
import com.gitlab.fenteto.crp.gateway.icl.message.model.response.ResumableFileEnquiryResponse;
import com.gitlab.fenteto.crp.gateway.icl.message.model.response.SymmetricKeyEnquiryResponse;
import com.gitlab.fenteto.crp.gateway.icl.message.model.response.common.CommonResponseMessage;

import java.util.HashMap;
import java.util.Map;

/**
 * Each constant pairs a wire code with the BusinessDocument subclass used for its payload. The
 * code, not the constant name, is what appears in JSON, so renaming a constant keeps the wire
 * format but editing a code string changes it. Codes follow four dot-separated parts ending in a
 * two-digit suffix, for example "dtsb.upl.req.01".
 */
public enum MessageType implements ValuedEnum<String> {
    /**
     * Declaration order sets each constant's ordinal() and the order values() returns them in the
     * static block. Inserting a constant mid-list therefore shifts the ordinals of every constant
     * after it.
     */
    COMMON_RESPONSE("crp.cmn.rsp.01", CommonResponseMessage.class),
    /**
     * This constant and the next differ only in the third part, req versus rsp. codeMap holds them
     * as two unrelated keys, so fromCode never links a request to its response.
     */
    DATA_FILE_UPLOAD_REQUEST("dtsb.upl.req.01", DataFileUploadRequest.class),
    DATA_FILE_UPLOAD_RESPONSE("dtsb.upl.rsp.01", DataFileUploadResponse.class),
    DATA_FILE_PROCESSING_RESULT_NOTIFICATION("dtsb.rlt.nti.01", DataFileProcessingResultNotification.class),
    DATA_FILE_DOWNLOAD_NOTIFICATION("dtsb.dnl.nti.01", DataFileDownloadNotification.class),
    DATA_FILE_DOWNLOAD_REQUEST("dtsb.dnl.req.01", DataFileDownloadRequest.class),
    /**
     * The dtcr group reuses the dnl, rlt and nti parts seen in the dtsb group. Only the first part
     * keeps these codes apart, so fromCode("dtcr.dnl.req.01") and fromCode("dtsb.dnl.req.01")
     * return different constants.
     */
    DCR_FILE_DOWNLOAD_NOTIFICATION("dtcr.dnl.nti.01", DCRFileDownloadNotification.class),
    DCR_FILE_DOWNLOAD_REQUEST("dtcr.dnl.req.01", DCRFileDownloadRequest.class),
    DCR_FILE_ACCEPTANCE_NOTIFICATION("dtcr.rlt.nti.01", DCRAcceptanceNotification.class),
    DCR_COMPLETION_NOTIFICATION("dtcr.cmp.nti.01", DCRCompletionNotification.class),
    DCR_RESPONSE_REMINDER_NOTIFICATION("dtcr.rsprmd.nti.01", DCRResponseReminderNotification.class),
    /**
     * Enquiry codes here join two parts into one middle segment, as in "enqupl". The code still
     * has four dot-separated parts, and only the exact string is matched.
     */
    CREDIT_REPORT_ENQUIRY_UPLOAD_REQUEST("cdrp.enqupl.req.01", CreditReportEnquiryUploadRequest.class),
    CREDIT_REPORT_ENQUIRY_UPLOAD_RESPONSE("cdrp.enqupl.rsp.01", CreditReportEnquiryUploadResponse.class),
    CREDIT_REPORT_ENQUIRY_ACCEPTANCE_NOTIFICATION("cdrp.enqrlt.nti.01", CreditReportEnquiryAcceptanceNotification.class),
    CREDIT_REPORT_DOWNLOAD_NOTIFICATION("cdrp.dnl.nti.01", CreditReportDownloadNotification.class),
    CREDIT_REPORT_DOWNLOAD_REQUEST("cdrp.dnl.req.01", CreditReportDownloadRequest.class),
    CREDIT_REPORT_PROCESSING_RESULT_NOTIFICATION("cdrp.rlt.nti.01", CreditReportProcessingResultNotification.class),
    PMDS_CREDIT_REPORT_ENQUIRY_UPLOAD_REQUEST("pmds.enqupl.req.01", PMDSCreditReportEnquiryUploadRequest.class),
    PMDS_CREDIT_REPORT_ENQUIRY_UPLOAD_RESPONSE("pmds.enqupl.rsp.01", PMDSCreditReportEnquiryUploadResponse.class),
    PMDS_CREDIT_REPORT_ENQUIRY_ACCEPTANCE_NOTIFICATION("pmds.enqrlt.nti.01", PMDSCreditReportEnquiryAcceptanceNotification.class),
    PMDS_CREDIT_REPORT_DOWNLOAD_NOTIFICATION("pmds.rptdnl.nti.01", PMDSCreditReportDownloadNotification.class),
    PMDS_CREDIT_REPORT_DOWNLOAD_REQUEST("pmds.rptdnl.req.01", PMDSCreditReportDownloadRequest.class),
    PMDS_CREDIT_REPORT_PROCESSING_RESULT_NOTIFICATION("pmds.rptrlt.nti.01", PMDSCreditReportProcessingResultNotification.class),
    /**
     * The constant name drops the PMDS prefix that its class name and its "pmds" code carry.
     * Searching by constant name alone will miss these entries.
     */
    PRESCRIBED_CONSENT_LIST_DOWNLOAD_NOTIFICATION("pmds.cstdnl.nti.01", PMDSPrescribedConsentListDownloadNotification.class),
    PRESCRIBED_CONSENT_LIST_DOWNLOAD_REQUEST("pmds.cstdnl.req.01", PMDSPrescribedConsentListDownloadRequest.class),
    PRESCRIBED_CONSENT_LIST_PROCESSING_RESULT_NOTIFICATION("pmds.cstrlt.nti.01", PMDSPrescribedConsentListProcessingResultNotification.class),
    WITHDRAWAL_PRESCRIBED_CONSENT_LIST_DOWNLOAD_NOTIFICATION("pmds.wdldnl.nti.01", PMDSWithdrawalPrescribedConsentListDownloadNotification.class),
    WITHDRAWAL_PRESCRIBED_CONSENT_LIST_DOWNLOAD_REQUEST("pmds.wdldnl.req.01", PMDSWithdrawalPrescribedConsentListDownloadRequest.class),
    WITHDRAWAL_PRESCRIBED_CONSENT_LIST_PROCESSING_RESULT_NOTIFICATION("pmds.wdlrlt.nti.01", PMDSWithdrawalPrescribedConsentListProcessingResultNotification.class),
    /**
     * The constant name says RETRIEVAL, while its class is SymmetricKeyEnquiryRequest and its code
     * contains "enq". Search by class or by code when tracing these messages.
     */
    SYMMETRIC_KEY_RETRIEVAL_REQUEST("symk.enq.req.01", SymmetricKeyEnquiryRequest.class),
    SYMMETRIC_KEY_RETRIEVAL_RESPONSE("symk.enq.rsp.01", SymmetricKeyEnquiryResponse.class),
    LOST_SYMMETRIC_KEY_RETRIEVAL_REQUEST("symk.losenq.req.01", LostSymmetricKeyEnquiryRequest.class),
    LOST_SYMMETRIC_KEY_RETRIEVAL_RESPONSE("symk.losenq.rsp.01", LostSymmetricKeyEnquiryResponse.class),
    /**
     * Both participant enquiries have their own code and request class, but only one listing
     * response constant follows them.
     */
    CREDIT_PROVIDER_ENQUIRY("acc.cplst.req.01", CreditProviderEnquiryRequest.class),
    CREDIT_REFERENCE_AGENCY_ENQUIRY("acc.cralst.req.01", CreditReferenceAgencyEnquiryRequest.class),
    PARTICIPANT_LISTING_RESPONSE("acc.lst.rsp.01", ParticipantListingResponse.class),
    ACCOUNT_STATUS_CHANGE_NOTIFICATION("acc.sta.nti.01", AccountStatusChangeNotification.class),
    ACCOUNT_OPERATION_STATE_CHANGE_NOTIFICATION("acc.opa.nti.01", OperationStateChangeNotification.class),
    ENCRYPTION_CERTIFICATE_ENQUIRY_REQUEST("cert.encenq.req.01", EncryptionCertificateEnquiryRequest.class),
    ENCRYPTION_CERTIFICATE_ENQUIRY_RESPONSE("cert.encenq.rsp.01", EncryptionCertificateEnquiryResponse.class),
    CERTIFICATE_UPLOAD_REQUEST("cert.upl.req.01", CertificateUploadRequest.class),
    CERTIFICATE_REVOKE_REQUEST("cert.rvk.req.01", CertificateRevokeRequest.class),
    CERTIFICATE_EXPIRY_NOTIFICATION("cert.exp.nti.01", CertificateExpiryNotification.class),
    CLIENT_SECRET_RENEWAL_NOTIFICATION("clsr.rnw.nti.01", ClientSecretRenewalNotification.class),
    CLIENT_SECRET_AMENDMENT_REQUEST("clsr.amd.req.01", ClientSecretAmendmentRequest.class),
    MESSAGE_SIGNING_KEY_EXPIRY_NOTIFICATION("sigk.exp.nti.01", MessageSigningKeyExpiryNotification.class),
    MESSAGE_SIGNING_KEY_REGENERATE_REQUEST("sigk.rgn.req.01", MessageSigningKeyRegenerateRequest.class),
    MESSAGE_SIGNING_KEY_REGENERATE_RESPONSE("sigk.rgn.rsp.01", MessageSigningKeyRegenerateResponse.class),
    /**
     * CRP_BUSINESS_NOTIFICATION is the constant fromDocumentClass returns for
     * SystemAndBusinessNotification. As a result,
     * fromDocumentClass(SystemAndBusinessNotification.class).getCode() yields "misc.biz.nti.01".
     */
    CRP_BUSINESS_NOTIFICATION("misc.biz.nti.01", SystemAndBusinessNotification.class),
    /**
     * Sending a document under "crp.sys.nti.01" requires choosing this constant directly, because
     * a lookup by document class never reaches it. Reading "crp.sys.nti.01" through fromCode still
     * returns this constant, because codeMap is not filtered.
     */
    CRP_SYSTEM_NOTIFICATION("crp.sys.nti.01", SystemAndBusinessNotification.class),
    SYSTEM_REPORT_DOWNLOAD_NOTIFICATION("rpt.dnl.nti.01", ReportDownloadNotification.class),
    SYSTEM_REPORT_DOWNLOAD_REQUEST("rpt.dnl.req.01", ReportDownloadRequest.class),
    /**
     * Two request constants share the "file" first part, but the "datlst" and "fptlst" segments
     * keep their codes distinct.
     */
    HISTORICAL_DATA_FILE_ENQUIRY_REQUEST("file.datlst.req.01", HistoricalDataFileEnquiryRequest.class),
    HISTORICAL_CREDIT_REPORT_ENQUIRY_FOOTPRINT_ENQUIRY("file.fptlst.req.01", HistoricalFootprintEnquiryRequest.class),
    /**
     * The constant is named FILE_ENQUIRY_RESPONSE, but its class is
     * HistoricalDataFileEnquiryResponse and its code matches the data-file request except for rsp.
     */
    FILE_ENQUIRY_RESPONSE("file.datlst.rsp.01", HistoricalDataFileEnquiryResponse.class),
    HISTORICAL_MESSAGE_ENQUIRY_REQUEST("msg.enq.req.01", HistoricalMessageEnquiryRequest.class),
    HISTORICAL_MESSAGE_ENQUIRY_RESPONSE("msg.enq.rsp.01", HistoricalMessageEnquiryResponse.class),
    HISTORICAL_MESSAGE_RESEND_REQUEST("msg.rsd.req.01", HistoricalMessageResendRequest.class),
    HISTORICAL_MESSAGE_RESEND_RESPONSE("msg.rsd.rsp.01", HistoricalMessageResendResponse.class),
    HISTORICAL_SYSTEM_REPORT_ENQUIRY_REQUEST("rpt.enq.req.01", ReportEnquiryRequest.class),
    HISTORICAL_SYSTEM_REPORT_ENQUIRY_RESPONSE("rpt.enq.rsp.01", ReportEnquiryResponse.class),
    /**
     * The crp first part is shared with COMMON_RESPONSE and CRP_SYSTEM_NOTIFICATION. Grouping by
     * first part does not follow the order the constants are declared in.
     */
    RESUMABLE_FILE_ENQUIRY_REQUEST("crp.rsmenq.req.01", ResumableFileEnquiryRequest.class),
    RESUMABLE_FILE_ENQUIRY_RESPONSE("crp.rsmenq.rsp.01", ResumableFileEnquiryResponse.class),
    /**
     * The lone semicolon ends the constant list, and Java needs it because fields and methods
     * follow. New constants go above it, and the trailing comma before it is allowed.
     */
    ;
    /**
     * These maps must stay declared above the static block. Static initializers run in text order
     * after all constants are built, so moving the block above them would call put on a null map
     * during class loading.
     */
    private static Map<String, MessageType> codeMap = new HashMap<>();
    /**
     * With the constants as declared, codeMap ends with 63 entries because all 63 codes are
     * distinct. documentClassMap ends with 62, because one constant is skipped. Keys are Class
     * objects, so lookups match a class exactly and never by its name.
     */
    private static Map<Class<? extends BusinessDocument>, MessageType> documentClassMap = new HashMap<>();

    static {
        // The constructor cannot register itself in these maps, because an enum constructor may
        // not read its own non-constant static fields. Filling them after values() is complete
        // avoids that.
        for (MessageType v : MessageType.values()) {
            // Codes are keys here, so each code should appear on only one constant. If two
            // constants share a code, the one declared later overwrites the earlier, and fromCode
            // never returns the earlier constant.
            codeMap.put(v.code, v);
            // Both CRP_BUSINESS_NOTIFICATION and CRP_SYSTEM_NOTIFICATION map to
            // SystemAndBusinessNotification. Skipping the system constant keeps the business one
            // as the reverse mapping. Without this check the later put would win, and
            // fromDocumentClass(SystemAndBusinessNotification.class) would return
            // CRP_SYSTEM_NOTIFICATION instead.
            if (!CRP_SYSTEM_NOTIFICATION.equals(v)) {
                // Every class other than SystemAndBusinessNotification appears on just one
                // constant, so no other entry here is overwritten. A new constant that reuses an
                // existing class would silently replace the earlier mapping unless it is given a
                // check like the one above.
                documentClassMap.put(v.documentClass, v);
            }
        }
    }

    /**
     * Only the constructor assigns this field, and the static block copies it into codeMap as a
     * key. The map stays consistent because nothing in this enum reassigns the field later.
     */
    private String code;
    /**
     * Set once in the constructor and used as a key in documentClassMap. It is not reassigned
     * anywhere in this enum.
     */
    private Class<? extends BusinessDocument> documentClass;

    /**
     * Runs once per constant, in declaration order, before the static block that reads the fields
     * it sets. Neither argument is checked here.
     */
    MessageType(String code, Class<? extends BusinessDocument> documentClass) {
        this.code = code;
        this.documentClass = documentClass;
    }

    /**
     * Serialization writes only this string, for example "crp.cmn.rsp.01" for COMMON_RESPONSE. The
     * name is never written, so fromCode must be able to map every code back to one constant.
     */
    @JsonValue
    @Override
    public String getCode() {
        return code;
    }

    /**
     * During JSON reading, Jackson passes the string value to this method to obtain the constant.
     * An unknown code produces null rather than an exception at this step.
     */
    @JsonCreator
    public static MessageType fromCode(String code) {
        // The lookup is an exact, case-sensitive string match. fromCode("dtsb.upl.req.01") returns
        // DATA_FILE_UPLOAD_REQUEST, while "DTSB.UPL.REQ.01", a code with surrounding spaces, or
        // null all return null.
        return codeMap.get(code);
    }

    /**
     * Several constants may return the same class here. This direction is not unique, unlike
     * fromDocumentClass.
     */
    public Class<? extends BusinessDocument> getDocumentClass() {
        // For example, CRP_SYSTEM_NOTIFICATION and CRP_BUSINESS_NOTIFICATION both return
        // SystemAndBusinessNotification.class. Code that picks a parser by this class cannot tell
        // those two messages apart.
        return documentClass;
    }

    /**
     * Lookup is by exact Class equality. A subclass of a mapped document, or a class that no
     * constant names, returns null. For SystemAndBusinessNotification the result is always
     * CRP_BUSINESS_NOTIFICATION.
     */
    public static MessageType fromDocumentClass(Class<? extends BusinessDocument> documentClass) {
        // fromDocumentClass(DataFileUploadRequest.class) returns DATA_FILE_UPLOAD_REQUEST. Going
        // from a constant to its class and back returns the same constant for every constant
        // except CRP_SYSTEM_NOTIFICATION.
        return documentClassMap.get(documentClass);
    }

    /**
     * The override leaves name() unchanged. Enum.valueOf still needs "COMMON_RESPONSE", so passing
     * it this method's output such as "COMMON_RESPONSE [crp.cmn.rsp.01]" throws
     * IllegalArgumentException.
     */
    @Override
    public String toString() {
        // For logs only, for example "COMMON_RESPONSE [crp.cmn.rsp.01]". JSON output does not use
        // it because @JsonValue takes precedence.
        return name() + " [" + code + "]";
    }
}
