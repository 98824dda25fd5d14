package com.gitlab.fenteto.crp.gateway.icl.service.impl;

import com.gitlab.fenteto.crp.gateway.icl.service.ICRPMessageReplyService;
import com.gitlab.fenteto.crp.gateway.icl.service.ICRPSchedulerService;
import com.gitlab.fenteto.crp.gateway.icl.service.ICRPSftpService;
import com.gitlab.fenteto.crp.gateway.icl.service.ICreditReportEnquiryService;
import com.gitlab.fenteto.crp.gateway.icl.service.IDataFileSubmissionService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Profile;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Service;

/**
 * CRP Scheduler tasks implementation
 *
 */
@Profile("scheduler")
@Service
public class CRPSchedulerServiceImpl implements ICRPSchedulerService {

    @Autowired
    private IDataFileSubmissionService dataFileSubmissionService;

    @Autowired
    private ICreditReportEnquiryService creditReportEnquiryService;

    @Autowired
    private ICRPSftpService crpSftpService;

    @Autowired
    private ICRPMessageReplyService crpMessageReplyService;

    /**
     * Task to process Queued Data Submission records
     */
    @Override
    @Scheduled(cron = "${crp.gateway.scheduler.crp.dsul:-}")
    public void submitQueuedDataSubmission() {
        // Each cron expression below defaults to "-", Spring's disabled marker, so a task runs
        // only when its property is set. This bean itself exists only under the "scheduler"
        // profile.
        dataFileSubmissionService.submitQueuedDataSubmission();
    }

    /**
     * Task to process Queued PMDS Data Submission records
     */
    @Override
    @Scheduled(cron = "${crp.gateway.scheduler.crp.pdul:-}")
    public void submitQueuedPMDSDataSubmission() {
        // PMDS and standard queues have separate cron properties, so either one can be scheduled
        // or left disabled on its own.
        dataFileSubmissionService.submitQueuedPMDSDataSubmission();
    }

    /**
     * Task to process Queued Data Amendment records
     */
    @Override
    @Scheduled(cron = "${crp.gateway.scheduler.crp.daul:-}")
    public void submitQueuedDataAmendment() {
        dataFileSubmissionService.submitQueuedDataAmendment();
    }

    /**
     * Task to process Queued Initial Data Load records
     */
    @Override
    @Scheduled(cron = "${crp.gateway.scheduler.crp.diul:-}")
    public void submitQueuedInitialDataLoad() {
        dataFileSubmissionService.submitQueuedInitialDataLoad();
    }

    /**
     * Task to process Queued Credit Report Enquiry records
     */
    @Override
    @Scheduled(cron = "${crp.gateway.scheduler.crp.crul:-}")
    public void submitQueuedCreditReportEnquiry() {
        // Enquiry tasks go to a different service from data submission, so their schedules do not
        // depend on each other.
        creditReportEnquiryService.submitQueuedCreditReportEnquiry();
    }

    /**
     * Task to process Queued PMDS Credit Report Enquiry records
     */
    @Override
    @Scheduled(cron = "${crp.gateway.scheduler.crp.pcul:-}")
    public void submitQueuedPMDSCreditReportEnquiry() {
        creditReportEnquiryService.submitQueuedPMDSCreditReportEnquiry();
    }

    /**
     * Task to process pending replies for CRP messages
     */
    @Override
    @Scheduled(cron = "${crp.gateway.scheduler.crp.rply:-}")
    public void replyPendingCRPMessage() {
        crpMessageReplyService.replyPendingCRPMessage();
    }

    /**
     *  Task to process Upload Data Contribution files
     */
    @Override
    @Scheduled(cron = "${crp.gateway.scheduler.crp.sftp.dsul:-}")
    public void uploadDataSubmissionFiles() {
        // The sftp tasks move each listed file out of the pending location before reading it. When
        // two tasks list the same file, the first one to move it processes it.
        crpSftpService.uploadDataSubmissionFiles();
    }

    /**
     *  Task to process Upload Data Amendment files
     */
    @Override
    @Scheduled(cron = "${crp.gateway.scheduler.crp.sftp.daul:-}")
    public void uploadDataAmendmentFiles() {
        crpSftpService.uploadDataAmendmentFiles();
    }

    /**
     *  Task to process Upload PMDS Data Contribution files
     */
    @Override
    @Scheduled(cron = "${crp.gateway.scheduler.crp.sftp.pdul:-}")
    public void uploadPMDSDataSubmissionFiles() {
        crpSftpService.uploadPMDSDataSubmissionFiles();
    }

    /**
     * Task to process Upload Credit Report Enquiry files
     */
    @Override
    @Scheduled(cron = "${crp.gateway.scheduler.crp.sftp.crul:-}")
    public void uploadCreditReportEnquiryFiles() {
        crpSftpService.uploadCreditReportEnquiryFiles();
    }

    /**
     * Task to process Upload PMDS Credit Report Enquiry files
     */
    @Override
    @Scheduled(cron = "${crp.gateway.scheduler.crp.sftp.pcul:-}")
    public void uploadPMDSCreditReportEnquiryFiles() {
        // The unstructured .tuef files are picked up either here or by the plain enquiry task,
        // never both, depending on crp.gateway.sftp.crp.tuef.default-pmds.
        crpSftpService.uploadPMDSCreditReportEnquiryFiles();
    }
}
