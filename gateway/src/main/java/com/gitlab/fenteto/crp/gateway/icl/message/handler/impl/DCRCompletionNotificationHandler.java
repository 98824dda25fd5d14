/*
 * Stores the result data of a completed DCR, linking it to the DCR message it answers. The handler
 * copies the DCR initiator and reference id onto the entity and unwraps the symmetric key. It then
 * finds the parent message by the DCR reference id and saves a FileProcessingResult with the
 * still-encrypted data. No decryption check or SFTP move happens here, and no further action is
 * required afterwards.
 */
package com.gitlab.fenteto.crp.gateway.icl.message.handler.impl;

import com.gitlab.fenteto.crp.gateway.icl.dao.FileProcessingResultDAO;
import com.gitlab.fenteto.crp.gateway.icl.dto.CRPMessageDTO;
import com.gitlab.fenteto.crp.gateway.icl.dto.FileSymmetricKeyDTO;
import com.gitlab.fenteto.crp.gateway.icl.entity.CRPMessage;
import com.gitlab.fenteto.crp.gateway.icl.entity.FileProcessingResult;
import com.gitlab.fenteto.crp.gateway.icl.entity.FileSymmetricKey;
import com.gitlab.fenteto.crp.gateway.icl.exception.CRPServiceException;
import com.gitlab.fenteto.crp.gateway.icl.message.handler.ICRPMessageHandler;
import com.gitlab.fenteto.crp.gateway.icl.message.model.common.CRPMessageRoot;
import com.gitlab.fenteto.crp.gateway.icl.message.model.enum_type.ReturnCode;
import com.gitlab.fenteto.crp.gateway.icl.message.model.notification.DCRCompletionNotification;
import com.gitlab.fenteto.crp.gateway.icl.service.ICRPMessageService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class DCRCompletionNotificationHandler extends DefaultCRPMessageHandler<DCRCompletionNotification>
    implements ICRPMessageHandler<DCRCompletionNotification> {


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
  protected void processMessage(CRPMessage entity, CRPMessageRoot<DCRCompletionNotification> root) throws CRPServiceException {
    DCRCompletionNotification noti = extractCRPBusinessDocument(root);
    if (noti == null) {
      return;
    }

    // These are set before the key and parent lookups, so they are already on the entity if those
    // lookups throw.
    entity.setDcrInitiator(noti.getDcrInitiator());
    entity.setDcrReferenceId(noti.getDcrRefId());

    // Extract the symmetric key of the result data
    FileSymmetricKeyDTO symmetricKey = extractSymmetricKey(root);

    // The key is copied into its own entity so the saved result owns its passphrase and type.
    FileSymmetricKey symKey = new FileSymmetricKey();
    symKey.setPassphrase(symmetricKey.getPassphrase());
    symKey.setType(symmetricKey.getType());

    // Find the original message id and messageId
    CRPMessageDTO parentMessage = crpMessageService.getDCRMessage(noti.getDcrRefId());
    if (parentMessage == null) {
      throw new CRPServiceException(ReturnCode.FIL00009);
    }
    String parentMessageId = parentMessage.getMessageId();

    entity.setParentMessageId(parentMessageId);

    // Unlike the enquiry handler, only the data file name is set here, not the file name.
    FileProcessingResult result = new FileProcessingResult();
    result.setMessageId(entity.getMessageId());
    result.setDataFormat(noti.getDataMimeType());
    result.setCompressAlgorithm(noti.getDataCompression());
    result.setEncodedEncryptedData(noti.getEncryptedData());
    result.setDataFileName(noti.getDataFileName());
    result.setOriginalMessageId(parentMessageId);
    result.setSymmetricKey(symKey);

    // Save the file processing result
    fileProcessingResultDAO.save(result);
  }

  @Override
  protected boolean isRequiredFurtherAction() {
    // Returning false lets setMessageStatus mark inward messages RECEIVED and others SUCCESS.
    return false;
  }

}
