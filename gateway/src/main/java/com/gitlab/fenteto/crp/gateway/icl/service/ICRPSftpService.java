/*
 * Declares five argument-less void upload methods whose names match the upload methods in
 * ICRPSchedulerService.
 */
package com.gitlab.fenteto.crp.gateway.icl.service;

public interface ICRPSftpService {
    void uploadDataSubmissionFiles();

    void uploadDataAmendmentFiles();

    void uploadPMDSDataSubmissionFiles();

    void uploadCreditReportEnquiryFiles();

    void uploadPMDSCreditReportEnquiryFiles();
}
