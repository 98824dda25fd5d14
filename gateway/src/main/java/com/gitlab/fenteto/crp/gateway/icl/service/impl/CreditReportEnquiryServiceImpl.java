/*
 * Sends queued credit report enquiry upload requests to CRP and records the outcome on each
 * request, in a plain and a PMDS variant. Each public method loads the QUEUED requests of one
 * upload action type. For each request it builds a file record from the temp file, encrypts
 * symmetric keys for the targeted CRAs, wraps an upload payload in an outward message and sends it
 * through the outward message service. The reply sets the request to SUBMITTED or ERROR, and the
 * stored CRPMessage for the message id is linked before the save. Failures are caught per record,
 * so one bad record does not stop the others.
 */
package com.gitlab.fenteto.crp.gateway.icl.service.impl;

import com.gitlab.fenteto.crp.gateway.exception.ServiceException;
import com.gitlab.fenteto.crp.gateway.icl.constant.CRPServiceApiResponseCode;
import com.gitlab.fenteto.crp.gateway.icl.dao.CRPFileUploadRequestDAO;
import com.gitlab.fenteto.crp.gateway.icl.dto.FileRecordDTO;
import com.gitlab.fenteto.crp.gateway.icl.entity.CRPFileUploadRequest;
import com.gitlab.fenteto.crp.gateway.icl.entity.CRPMessage;
import com.gitlab.fenteto.crp.gateway.icl.entity.CRPTempFile;
import com.gitlab.fenteto.crp.gateway.icl.enum_type.FileCategory;
import com.gitlab.fenteto.crp.gateway.icl.enum_type.MessageStatus;
import com.gitlab.fenteto.crp.gateway.icl.enum_type.UploadActionType;
import com.gitlab.fenteto.crp.gateway.icl.message.model.common.CRPMessageRoot;
import com.gitlab.fenteto.crp.gateway.icl.message.model.common.EncryptedSymmetricKey;
import com.gitlab.fenteto.crp.gateway.icl.message.model.enum_type.ActionType;
import com.gitlab.fenteto.crp.gateway.icl.message.model.request.CreditReportEnquiryUploadRequest;
import com.gitlab.fenteto.crp.gateway.icl.message.model.request.PMDSCreditReportEnquiryUploadRequest;
import com.gitlab.fenteto.crp.gateway.icl.message.model.response.common.CommonResponseMessage;
import com.gitlab.fenteto.crp.gateway.icl.service.ICRPOutwardMessageService;
import com.gitlab.fenteto.crp.gateway.icl.service.ICreditReportEnquiryService;

import java.util.Arrays;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.StringUtils;

/**
 * Read-only transactions are the class-wide default, and both submit methods override this with
 * readOnly=false because they save the requests.
 */
@Service
@Transactional(readOnly = true)
public class CreditReportEnquiryServiceImpl extends BaseCRPService implements ICreditReportEnquiryService {
  private static final Logger log = LoggerFactory.getLogger(CreditReportEnquiryServiceImpl.class);

  @Autowired
  private CRPFileUploadRequestDAO crpFileUploadRequestDAO;
  @Autowired
  private ICRPOutwardMessageService crpOutwardMessageService;

  /**
   * Propagation.SUPPORTS joins the caller's transaction when one is active and otherwise runs
   * without one. Exceptions inside the loop are caught per record, so rollbackFor applies only to
   * an exception that escapes the loop, such as one from the query or from the save in the catch
   * block.
   */
  @Override
  @Transactional(readOnly = false, propagation = Propagation.SUPPORTS, rollbackFor = Throwable.class)
  public void submitQueuedCreditReportEnquiry() {
    // Only requests with status QUEUED and action type CREDIT_REPORT_ENQUIRY are picked up. Once a
    // request is saved as SUBMITTED or ERROR, it no longer matches this query on later calls.
    List<CRPFileUploadRequest> entities = crpFileUploadRequestDAO.findAllByStatusAndActionTypeIn(MessageStatus.QUEUED,
        Arrays.asList(UploadActionType.CREDIT_REPORT_ENQUIRY));
    // A null result and an empty list both end the call before anything is logged.
    if (entities == null || entities.isEmpty()) {
      return;
    }

    log.info("Found {} queued credit report enquiry records", entities.size());
    // Each record is handled in its own try block. For example, with three queued records where
    // the second has no temp file, the first is saved SUBMITTED if CRP replies with success, the
    // second is saved ERROR, and the third is still processed.
    for (CRPFileUploadRequest entity : entities) {
      log.info("Upload Request ID [{}] - Working on credit report enquiry record", entity.getId());
      // Stays false unless every step, including the save, completes. The finally log therefore
      // reports false for every path that went through the catch.
      boolean success = false;
      // Declared outside the try so the catch block can tell whether the outward message was built
      // before the failure.
      String messageId = null;
      try {
        CRPTempFile tempFile = entity.getTempFile();
        // The file record cannot be built without the temp file, so fail before any encryption or
        // sending.
        if (tempFile == null)
          throw new ServiceException(CRPServiceApiResponseCode.SUBMISSION_FILE_RECORD_NOT_FOUND,
              "Failed to retrieve tempFile from file upload request record");
        // The returned record feeds the key encryption, the payload fields and the send call
        // below.
        FileRecordDTO fileRecord = createFileRecord(FileCategory.CREDIT_REPORT_ENQUIRY_REQUEST, tempFile);

        List<String> targetedCRAs = entity.getTargetedCRAs();
        // The same targetedCRAs list goes to both the key encryption and the message construction,
        // so the keys and the recipients come from one list.
        List<EncryptedSymmetricKey> symmetricKeys = encryptSymmetricKeys(fileRecord, targetedCRAs, false);
        CreditReportEnquiryUploadRequest request = constructCreditReportEnquiryUploadRequest(fileRecord,
            entity.getRecordCount());
        CRPMessageRoot<CreditReportEnquiryUploadRequest> root = crpOutwardMessageService
            .constructOutwardCRPMessage(request, targetedCRAs, symmetricKeys);
        // Read from the built root before sending, so a failed send still leaves an id for the
        // catch block to link.
        messageId = root.getMessageId();
        CRPMessageRoot<? extends CommonResponseMessage> responseRoot = crpOutwardMessageService.sendMessageToCRP(root,
            fileRecord, null);
        // The response root is reduced to a CommonResponseMessage, and its isSuccessResponse flag
        // decides the status below.
        CommonResponseMessage response = crpOutwardMessageService.extractCRPResponse(responseRoot,
            CommonResponseMessage.class);

        // The stored message is looked up by the id taken from the outward root, not from the
        // response.
        CRPMessage crpMessage = getCRPMessage(messageId);
        // This lookup happens after the message has already been sent. If it finds nothing, the
        // record is still marked ERROR even though CRP may have received the message.
        if (crpMessage == null)
          throw new ServiceException(CRPServiceApiResponseCode.SUBMISSION_CRP_MESSAGE_NOT_FOUND,
              "Failed to retrieve crpMessage from file upload request record");
        entity.setCrpMessage(crpMessage);
        // A non-success reply from CRP still counts as processed. The record is saved as ERROR and
        // success stays true, so success means "handled without exception", not "accepted by CRP".
        if (response.isSuccessResponse()) {
          entity.setStatus(MessageStatus.SUBMITTED);
        } else {
          entity.setStatus(MessageStatus.ERROR);
        }
        // On the normal path the record is saved here, and the catch block saves it separately. A
        // record that reaches either path is therefore persisted with its new status.
        crpFileUploadRequestDAO.save(entity);
        success = true;
      } catch (Exception e) {
        // messageId is set only once the outward message has been built. Before that point there
        // is no CRPMessage to link, and the record is marked ERROR without one.
        if (StringUtils.hasText(messageId)) {
          // Unlike the normal path, this path links the lookup result without checking it for
          // null.
          entity.setCrpMessage(this.getCRPMessage(messageId));
        }
        // Any exception, from a missing temp file to a failed send or lookup, leaves the record
        // saved as ERROR, so it is not picked up again as QUEUED.
        entity.setStatus(MessageStatus.ERROR);
        crpFileUploadRequestDAO.save(entity);
        // SLF4J treats the trailing exception as the throwable, not as a placeholder value, so the
        // stack trace is logged.
        log.error("Upload Request ID [{}] - Failed to submit the credit report enquiry message to CRP due to [{}]",
            entity.getId(), e.getMessage(), e);
      } finally {
        // Runs on both paths, so each record gets exactly one summary line after its success or
        // error handling.
        log.info("Upload Request ID [{}] - Processed credit report enquiry record with successful result = {}",
            entity.getId(), success);
      }
    }
  }

  /**
   * Copies the file metadata into the upload request. recordCount is passed through unchanged,
   * including null.
   */
  private CreditReportEnquiryUploadRequest constructCreditReportEnquiryUploadRequest(FileRecordDTO fileRecord,
      Integer recordCount) {
    // A new payload is built for each record. Only file metadata and the record count are set on
    // it here.
    CreditReportEnquiryUploadRequest document = new CreditReportEnquiryUploadRequest();
    // ENQUIRY is fixed, whatever the upload action type of the stored request.
    document.setActionType(ActionType.ENQUIRY);
    document.setFileName(fileRecord.getFileName());
    document.setFileSize(fileRecord.getFileSize());
    document.setFileChecksum(fileRecord.getFileChecksum());
    // The file record's format and compression algorithm map to the payload's dataFormat and
    // dataCompression fields.
    document.setDataFormat(fileRecord.getFileFormat());
    document.setDataCompression(fileRecord.getCompressAlgorithm());
    document.setRecordNumber(recordCount);

    return document;
  }

  /**
   * Same flow as submitQueuedCreditReportEnquiry, but for PMDS enquiries. It builds the file
   * record with the same CREDIT_REPORT_ENQUIRY_REQUEST category.
   */
  @Override
  @Transactional(readOnly = false, propagation = Propagation.SUPPORTS, rollbackFor = Throwable.class)
  public void submitQueuedPMDSCreditReportEnquiry() {
    // The query has the same shape but is restricted to PMDS_CREDIT_REPORT_ENQUIRY, so the two
    // methods never pick up each other's records.
    List<CRPFileUploadRequest> entities = crpFileUploadRequestDAO.findAllByStatusAndActionTypeIn(MessageStatus.QUEUED,
        Arrays.asList(UploadActionType.PMDS_CREDIT_REPORT_ENQUIRY));
    if (entities == null || entities.isEmpty()) {
      return;
    }

    log.info("Found {} queued PMDS credit report enquiry records", entities.size());
    for (CRPFileUploadRequest entity : entities) {
      log.info("Upload Request ID [{}] - Working on PMDS credit report enquiry record", entity.getId());
      // As in the plain method, success stays false unless the save on the normal path completes.
      boolean success = false;
      String messageId = null;
      try {
        CRPTempFile tempFile = entity.getTempFile();
        if (tempFile == null)
          throw new ServiceException(CRPServiceApiResponseCode.SUBMISSION_FILE_RECORD_NOT_FOUND,
              "Failed to retrieve tempFile from file upload request record");
        // The category matches the plain enquiry flow, and only the payload class differs.
        FileRecordDTO fileRecord = createFileRecord(FileCategory.CREDIT_REPORT_ENQUIRY_REQUEST, tempFile);

        List<String> targetedCRAs = entity.getTargetedCRAs();
        List<EncryptedSymmetricKey> symmetricKeys = encryptSymmetricKeys(fileRecord, targetedCRAs, false);
        PMDSCreditReportEnquiryUploadRequest request = constructPMDSCreditReportEnquiryUploadRequest(fileRecord,
            entity.getRecordCount());
        CRPMessageRoot<PMDSCreditReportEnquiryUploadRequest> root = crpOutwardMessageService
            .constructOutwardCRPMessage(request, targetedCRAs, symmetricKeys);
        // Captured before sending for the same reason as in the plain flow: the catch block links
        // the stored message whenever an id exists.
        messageId = root.getMessageId();
        CRPMessageRoot<? extends CommonResponseMessage> responseRoot = crpOutwardMessageService.sendMessageToCRP(root,
            fileRecord, null);
        CommonResponseMessage response = crpOutwardMessageService.extractCRPResponse(responseRoot,
            CommonResponseMessage.class);

        CRPMessage crpMessage = getCRPMessage(messageId);
        if (crpMessage == null)
          throw new ServiceException(CRPServiceApiResponseCode.SUBMISSION_CRP_MESSAGE_NOT_FOUND,
              "Failed to retrieve crpMessage from file upload request record");
        entity.setCrpMessage(crpMessage);
        // A non-success reply is saved as ERROR, yet the finally log still reports a successful
        // result.
        if (response.isSuccessResponse()) {
          entity.setStatus(MessageStatus.SUBMITTED);
        } else {
          entity.setStatus(MessageStatus.ERROR);
        }
        crpFileUploadRequestDAO.save(entity);
        success = true;
      } catch (Exception e) {
        if (StringUtils.hasText(messageId)) {
          entity.setCrpMessage(this.getCRPMessage(messageId));
        }
        entity.setStatus(MessageStatus.ERROR);
        // The record is saved as ERROR even when no message was built, for example when its temp
        // file is missing.
        crpFileUploadRequestDAO.save(entity);
        log.error("Upload Request ID [{}] - Failed to submit the PMDS credit report enquiry message to CRP due to [{}]",
            entity.getId(), e.getMessage(), e);
      } finally {
        log.info("Upload Request ID [{}] - Processed PMDS credit report enquiry record with successful result = {}",
            entity.getId(), success);
      }
    }
  }

  /**
   * Same field mapping as the non-PMDS request, including ActionType.ENQUIRY.
   */
  private PMDSCreditReportEnquiryUploadRequest constructPMDSCreditReportEnquiryUploadRequest(FileRecordDTO fileRecord,
      Integer recordCount) {
    // Builds the PMDS payload type, and the fields set below are the same as in the plain builder.
    PMDSCreditReportEnquiryUploadRequest document = new PMDSCreditReportEnquiryUploadRequest();
    document.setActionType(ActionType.ENQUIRY);
    document.setFileName(fileRecord.getFileName());
    document.setFileSize(fileRecord.getFileSize());
    document.setFileChecksum(fileRecord.getFileChecksum());
    document.setDataFormat(fileRecord.getFileFormat());
    document.setDataCompression(fileRecord.getCompressAlgorithm());
    // A null recordCount stays null in the payload.
    document.setRecordNumber(recordCount);

    return document;
  }

}
