/*
 * Lets an API caller trigger one background job on demand. The target in the request selects a
 * service method, which runs on a freshly created single-thread executor while the HTTP call
 * returns at once. The jobs cover queued data submission, amendment, initial load and PMDS
 * uploads, queued credit report enquiries, SFTP transfers of the matching files, and replies to
 * pending CRP messages. A missing target yields HTTP 400 and an unmapped one yields
 * ACTION_NOT_AVAILABLE. A success response only means the job was handed to the executor, not that
 * it finished.
 */
package com.gitlab.fenteto.crp.gateway.icl.api.controller;

import com.gitlab.fenteto.crp.gateway.constant.ApiResponseCode;
import com.gitlab.fenteto.crp.gateway.controller.BaseApiController;
import com.gitlab.fenteto.crp.gateway.exception.ServiceException;
import com.gitlab.fenteto.crp.gateway.http.annotation.HttpRequestLog;
import com.gitlab.fenteto.crp.gateway.icl.api.SchedulerApi;
import com.gitlab.fenteto.crp.gateway.icl.model.SchedulerExecutionRequest;
import com.gitlab.fenteto.crp.gateway.icl.model.SchedulerExecutionTarget;
import com.gitlab.fenteto.crp.gateway.icl.service.ICRPMessageReplyService;
import com.gitlab.fenteto.crp.gateway.icl.service.ICRPSftpService;
import com.gitlab.fenteto.crp.gateway.icl.service.ICreditReportEnquiryService;
import com.gitlab.fenteto.crp.gateway.icl.service.IDataFileSubmissionService;
import com.gitlab.fenteto.crp.gateway.model.GenericApiResponse;
import com.gitlab.fenteto.crp.gateway.utils.GenericApiResponseUtils;

import java.text.MessageFormat;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import jakarta.validation.Valid;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.ResponseEntity;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.stereotype.Controller;

/**
 * Implementation of the Scheduler related APIs
 */
@Controller
@HttpRequestLog
@PreAuthorize("hasAuthority('API')")
public class SchedulerApiController extends BaseApiController implements SchedulerApi {

    @Autowired
    private IDataFileSubmissionService dataFileSubmissionService;

    @Autowired
    private ICreditReportEnquiryService creditReportEnquiryService;

    @Autowired
    private ICRPSftpService crpSftpService;

    @Autowired
    private ICRPMessageReplyService crpMessageReplyService;

    /**
     * Returns before the job completes. Errors thrown by the job itself occur on the executor
     * thread and are never reflected in this response.
     */
    @Override
    public ResponseEntity<GenericApiResponse> executeCRPScheduler(@Valid SchedulerExecutionRequest execute) {
        // Checked before the switch in getExecutionRunnable, which would throw
        // NullPointerException on a null enum value.
        if (execute == null || execute.getTarget() == null) {
            return ResponseEntity.badRequest().body(GenericApiResponseUtils.errorResponse(
                    GenericApiResponse.class, ApiResponseCode.PARAMETER_IMPERFECT,
                    "The execute target cannot be null"));
        }

        try {
            // The method references bind the injected service beans now, but the job body runs
            // later on another thread.
            Runnable runnable = getExecutionRunnable(execute.getTarget());
            if (runnable == null) {
                throw new ServiceException(ApiResponseCode.ACTION_NOT_AVAILABLE,
                        MessageFormat.format("Execution target [{0}] not available", execute.getTarget()));
            }

            // A new one-thread pool is created per call. execute queues the job, and shutdown
            // refuses further tasks but lets the queued one run, after which the thread ends.
            // Separate calls share no pool, so two requests for the same target can run
            // concurrently.
            ExecutorService executor = Executors.newFixedThreadPool(1);
            executor.execute(runnable);
            executor.shutdown();
        } catch (ServiceException se) {
            return handleServiceException(se, GenericApiResponse.class);
        } catch (Throwable t) {
            // Catches Throwable, so even an error while creating the pool becomes HTTP 500 with
            // SYSTEM_ERROR. Unlike the ServiceException path, the throwable's message is sent to
            // the caller.
            return ResponseEntity.internalServerError().body(GenericApiResponseUtils.errorResponse(
                    GenericApiResponse.class, ApiResponseCode.SYSTEM_ERROR, t.getMessage()));
        }

        GenericApiResponse response = GenericApiResponseUtils.successResponse(GenericApiResponse.class);
        return ResponseEntity.ok(response);
    }

    /**
     * Maps each known target to a no-argument service method. A target not listed falls to default
     * and returns null, which the caller turns into an ACTION_NOT_AVAILABLE ServiceException
     * naming that target.
     */
    private Runnable getExecutionRunnable(SchedulerExecutionTarget executionTarget) {
        switch (executionTarget) {
            case UPLOAD_DATA_SUBMISSION:
                return dataFileSubmissionService::submitQueuedDataSubmission;
            case UPLOAD_DATA_AMENDMENT:
                return dataFileSubmissionService::submitQueuedDataAmendment;
            case UPLOAD_INITIAL_DATA_LOAD:
                return dataFileSubmissionService::submitQueuedInitialDataLoad;
            case UPLOAD_PMDS_DATA_SUBMISSION:
                return dataFileSubmissionService::submitQueuedPMDSDataSubmission;
            case UPLOAD_CREDIT_REPORT_ENQUIRY:
                return creditReportEnquiryService::submitQueuedCreditReportEnquiry;
            case UPLOAD_PMDS_CREDIT_REPORT_ENQUIRY:
                return creditReportEnquiryService::submitQueuedPMDSCreditReportEnquiry;
            case SFTP_DATA_SUBMISSION:
                return crpSftpService::uploadDataSubmissionFiles;
            case SFTP_DATA_AMENDMENT:
                return crpSftpService::uploadDataAmendmentFiles;
            case SFTP_PMDS_DATA_SUBMISSION:
                return crpSftpService::uploadPMDSDataSubmissionFiles;
            case SFTP_CREDIT_REPORT_ENQUIRY:
                return crpSftpService::uploadCreditReportEnquiryFiles;
            case SFTP_PMDS_CREDIT_REPORT_ENQUIRY:
                return crpSftpService::uploadPMDSCreditReportEnquiryFiles;
            case REPLY_PENDING_CRP_MESSAGE:
                return crpMessageReplyService::replyPendingCRPMessage;
            default:
                return null;
        }
    }
}
