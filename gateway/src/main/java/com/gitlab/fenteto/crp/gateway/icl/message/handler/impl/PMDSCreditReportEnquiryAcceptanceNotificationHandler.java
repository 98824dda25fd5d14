/*
 * Handles an enquiry acceptance notice whose encrypted result data arrives inside the notice
 * itself, so no separate download is needed. processMessage links it to the parent message found
 * by the notice's file name. It then builds a FileProcessingResult holding the data, its format,
 * its compression and a copied symmetric key, and saves it. For inward messages the result is
 * first test-decrypted. A failure marks the parent upload request ERROR, moves its submitted SFTP
 * file to the error location and rethrows, so nothing is saved. A success stores a received copy
 * where needed and moves the submitted file to completed.
 */
package com.gitlab.fenteto.crp.gateway.icl.message.handler.impl;

import com.gitlab.fenteto.crp.gateway.enum_type.ActionChannel;
import com.gitlab.fenteto.crp.gateway.icl.dao.FileProcessingResultDAO;
import com.gitlab.fenteto.crp.gateway.icl.dto.CRPFileUploadRequestDTO;
import com.gitlab.fenteto.crp.gateway.icl.dto.CRPMessageDTO;
import com.gitlab.fenteto.crp.gateway.icl.dto.FileSymmetricKeyDTO;
import com.gitlab.fenteto.crp.gateway.icl.entity.CRPMessage;
import com.gitlab.fenteto.crp.gateway.icl.entity.FileProcessingResult;
import com.gitlab.fenteto.crp.gateway.icl.entity.FileSymmetricKey;
import com.gitlab.fenteto.crp.gateway.icl.enum_type.MessageStatus;
import com.gitlab.fenteto.crp.gateway.icl.exception.CRPServiceException;
import com.gitlab.fenteto.crp.gateway.icl.message.handler.ICRPMessageHandler;
import com.gitlab.fenteto.crp.gateway.icl.message.model.common.CRPMessageRoot;
import com.gitlab.fenteto.crp.gateway.icl.message.model.enum_type.ReturnCode;
import com.gitlab.fenteto.crp.gateway.icl.message.model.notification.PMDSCreditReportEnquiryAcceptanceNotification;
import com.gitlab.fenteto.crp.gateway.icl.service.ICRPMessageService;
import com.gitlab.fenteto.crp.gateway.sftp.enum_type.CRPSftpUploadType;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class PMDSCreditReportEnquiryAcceptanceNotificationHandler extends AbstractFileProcessingResultMessageHandler<PMDSCreditReportEnquiryAcceptanceNotification>
    implements ICRPMessageHandler<PMDSCreditReportEnquiryAcceptanceNotification> {

  @Autowired
  private ICRPMessageService crpMessageService;

  @Autowired
  private FileProcessingResultDAO fileProcessingResultDAO;

  @Override
  protected void processMessage(CRPMessage entity, CRPMessageRoot<PMDSCreditReportEnquiryAcceptanceNotification> root)
      throws CRPServiceException {

    PMDSCreditReportEnquiryAcceptanceNotification noti = extractCRPBusinessDocument(root);
    if (noti == null) {
      return;
    }

    FileSymmetricKeyDTO symmetricKey = extractSymmetricKey(root);

    // Passphrase and type are copied into a new FileSymmetricKey entity that is attached to the
    // result.
    FileSymmetricKey symKey = new FileSymmetricKey();
    symKey.setPassphrase(symmetricKey.getPassphrase());
    symKey.setType(symmetricKey.getType());

    String fileName = noti.getFileName();
    // Unlike the credit report download, the parent lookup here uses the notification's own file
    // name.
    CRPMessageDTO crpMessage = crpMessageService.findByFileName(fileName);
    if (crpMessage == null) {
      throw new CRPServiceException(ReturnCode.FIL00009);
    }

    String parentMessageId = crpMessage.getMessageId();
    entity.setParentMessageId(parentMessageId);

    FileProcessingResult result = new FileProcessingResult();
    // The result is keyed by this notification's message id, while originalMessageId points back
    // to the parent found above.
    result.setMessageId(entity.getMessageId());
    result.setFileName(fileName);
    result.setDataFormat(noti.getDataMimeType());
    result.setCompressAlgorithm(noti.getDataCompression());
    result.setEncodedEncryptedData(noti.getEncryptedData());
    result.setOriginalMessageId(parentMessageId);
    result.setSymmetricKey(symKey);

    // Retrieve the parent upload request and its department info
    CRPFileUploadRequestDTO uploadRequest = crpFileUploadService.getCRPFileUploadRequestByMessageId(parentMessageId);

    // Only inward messages are checked and trigger SFTP moves; other messages go straight to the
    // save with their data unchecked.
    if (entity.isInwardMessage()) {
      // Check the processing result data before accepting it
      byte[] decryptedBytes;
      try {
        // The decrypted bytes returned here are reused for the received copy below.
        decryptedBytes = testFileProcessingResult(result);
      } catch (CRPServiceException e) {
        crpFileUploadService.markRecordStatusByMessageId(parentMessageId, MessageStatus.ERROR);
        moveSftpSubmittedFile(uploadRequest, CRPSftpUploadType.SUBMIT_ERROR);
        // Rethrowing skips the save, so a result that fails the check is never stored.
        throw e;
      }

      // Keep a received copy of the data file for file-system channel requests
      if (uploadRequest.getChannel() == ActionChannel.FILE_SYSTEM) {
        // The copy written here is the decrypted data, not the encrypted payload.
        putSftpReceivedFile(uploadRequest.getDepartmentCode(), fileName, decryptedBytes);
      }

      // Submission flow finished: move the submitted file as completed
      moveSftpSubmittedFile(uploadRequest, CRPSftpUploadType.COMPLETED);
    }

    // Runs for outward messages and for inward ones that passed the check.
    fileProcessingResultDAO.save(result);
  }
}
