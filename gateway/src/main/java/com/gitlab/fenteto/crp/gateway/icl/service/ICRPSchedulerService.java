package com.gitlab.fenteto.crp.gateway.icl.service;

/**
 * Abstraction layer for tasks related to CRP session lifecycle which should be Scheduled in the configured context.
 */
public interface ICRPSchedulerService {

    /**
     * Submit the queued data submission records to CRP.
     */
    void submitQueuedDataSubmission();

    /**
     * Submit the queued PMDS data submission records to CRP.
     */
    void submitQueuedPMDSDataSubmission();

    /**
     * Submit the queued data amendment records to CRP.
     */
    void submitQueuedDataAmendment();

    /**
     * Submit the queued initial data load records to CRP.
     */
    void submitQueuedInitialDataLoad();

    /**
     * Submit the queued credit report enquiry records to CRP.
     */
    void submitQueuedCreditReportEnquiry();

    /**
     * Submit the queued PMDS credit report enquiry records to CRP.
     */
    void submitQueuedPMDSCreditReportEnquiry();

    /**
     * Reply the CRP messages pending for an action.
     */
    void replyPendingCRPMessage();

    /**
     * Turn the data submission files on SFTP into upload requests.
     */
    void uploadDataSubmissionFiles();

    /**
     * Turn the data amendment files on SFTP into upload requests.
     */
    void uploadDataAmendmentFiles();

    /**
     * Turn the PMDS data submission files on SFTP into upload requests.
     */
    void uploadPMDSDataSubmissionFiles();

    /**
     * Turn the credit report enquiry files on SFTP into upload requests.
     */
    void uploadCreditReportEnquiryFiles();

    /**
     * Turn the PMDS credit report enquiry files on SFTP into upload requests.
     */
    void uploadPMDSCreditReportEnquiryFiles();
}
