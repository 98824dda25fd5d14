/*
 * Records the processing result CRP sends back for a credit report enquiry file. The handler
 * unwraps the symmetric key and finds the original message by the notification's file name. It
 * then builds a FileProcessingResult linked to that parent. For inward messages it first proves
 * the data can be decrypted, then files the decrypted copy and moves the submitted SFTP file. The
 * result is saved only when these steps succeed.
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
import com.gitlab.fenteto.crp.gateway.icl.message.model.notification.CreditReportEnquiryAcceptanceNotification;
import com.gitlab.fenteto.crp.gateway.icl.service.ICRPMessageService;
import com.gitlab.fenteto.crp.gateway.sftp.enum_type.CRPSftpUploadType;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class CreditReportEnquiryAcceptanceNotificationHandler
    extends AbstractFileProcessingResultMessageHandler<CreditReportEnquiryAcceptanceNotification>
    implements ICRPMessageHandler<CreditReportEnquiryAcceptanceNotification> {

  @Autowired
  private ICRPMessageService crpMessageService;

  @Autowired
  private FileProcessingResultDAO fileProcessingResultDAO;

  /*
   * (non-Javadoc)
   * 
   * @see com.gitlab.fenteto.crp.gateway.icl.message.handler.impl. AbstractCRPMessageHandler#processMessage(com.gitlab.
   * fenteto.crp.gateway.icl.entity.CRPMessage, com.gitlab.fenteto.crp.gateway.icl.message.model.common.CRPMessageRoot)
   */
  @Override
  protected void processMessage(CRPMessage entity, CRPMessageRoot<CreditReportEnquiryAcceptanceNotification> root) throws CRPServiceException {
    // Null means an empty app body; nothing is looked up or saved.
    CreditReportEnquiryAcceptanceNotification noti = extractCRPBusinessDocument(root);
    if (noti == null) {
      return;
    }

    // Extract the symmetric key used to test the file processing result
    FileSymmetricKeyDTO symmetricKey = extractSymmetricKey(root);

    // The key is copied into a new entity so the saved result carries its own passphrase and type.
    FileSymmetricKey symKey = new FileSymmetricKey();
    symKey.setPassphrase(symmetricKey.getPassphrase());
    symKey.setType(symmetricKey.getType());

    // Find the original message id and messageId
    String fileName = noti.getFileName();

    // Unlike the download handler, the lookup uses the notification's own file name; no match
    // fails with FIL00009 before anything is saved.
    CRPMessageDTO crpMessage = crpMessageService.findByFileName(fileName);
    if (crpMessage == null) {
      throw new CRPServiceException(ReturnCode.FIL00009);
    }
    String parentMessageId = crpMessage.getMessageId();
    entity.setParentMessageId(parentMessageId);

    FileProcessingResult result = new FileProcessingResult();
    // The result is keyed by this message's id, and the parent id is stored separately as the
    // original message id.
    result.setMessageId(entity.getMessageId());
    result.setFileName(fileName);
    result.setDataFormat(noti.getDataMimeType());
    result.setCompressAlgorithm(noti.getDataCompression());
    result.setEncodedEncryptedData(noti.getEncryptedData());
    result.setOriginalMessageId(parentMessageId);
    result.setSymmetricKey(symKey);

    CRPFileUploadRequestDTO uploadRequest = crpFileUploadService.getCRPFileUploadRequestByMessageId(parentMessageId);

    // Outward messages skip the decryption check and file moves and go straight to saving.
    if (entity.isInwardMessage()) {

      byte[] decryptedBytes;

      try {
        decryptedBytes = testFileProcessingResult(result);
      } catch (CRPServiceException e) {

        // On a failed check the parent upload record becomes ERROR and the submitted file moves to
        // the error folder. The exception is rethrown, so the result below is never saved.
        crpFileUploadService.markRecordStatusByMessageId(parentMessageId, MessageStatus.ERROR);

        // Move the submitted SFTP file out of the submitted folder
        moveSftpSubmittedFile(uploadRequest, CRPSftpUploadType.SUBMIT_ERROR);

        throw e;
      }

      if (uploadRequest.getChannel() == ActionChannel.FILE_SYSTEM) {
        // Unlike the download handler, the bytes written here are the decrypted ones.
        putSftpReceivedFile(uploadRequest.getDepartmentCode(), fileName, decryptedBytes);
      }

      // Move the submitted SFTP file out of the submitted folder
      moveSftpSubmittedFile(uploadRequest, CRPSftpUploadType.COMPLETED);
    }

    // Save the file processing result
    fileProcessingResultDAO.save(result);
  }
}
