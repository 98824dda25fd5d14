package com.gitlab.fenteto.crp.gateway.icl.service;

/**
 * Manage the credit report enquiry service
 */
public interface ICreditReportEnquiryService {
    /**
     * Submit credit report enquiry request to CRP
     */
    void submitQueuedCreditReportEnquiry();

    /**
     * Submit PMDS credit report enquiry request to CRP
     */
    void submitQueuedPMDSCreditReportEnquiry();
}
