package com.gitlab.fenteto.crp.gateway.icl.message.handler.impl;

import com.gitlab.fenteto.crp.gateway.exception.ServiceException;
import com.gitlab.fenteto.crp.gateway.icl.dto.FileSymmetricKeyDTO;
import com.gitlab.fenteto.crp.gateway.icl.entity.CRPMessage;
import com.gitlab.fenteto.crp.gateway.icl.enum_type.CRPMessageStatus;
import com.gitlab.fenteto.crp.gateway.icl.enum_type.MessageStatus;
import com.gitlab.fenteto.crp.gateway.icl.exception.CRPServiceException;
import com.gitlab.fenteto.crp.gateway.icl.message.handler.ICRPMessageHandler;
import com.gitlab.fenteto.crp.gateway.icl.message.model.common.BusinessDocument;
import com.gitlab.fenteto.crp.gateway.icl.message.model.common.CRPMessageRoot;
import com.gitlab.fenteto.crp.gateway.icl.message.model.common.EncryptedSymmetricKey;
import com.gitlab.fenteto.crp.gateway.icl.message.model.enum_type.ReturnCode;
import com.gitlab.fenteto.crp.gateway.icl.message.model.response.HistoricalMessageResendResponse;
import com.gitlab.fenteto.crp.gateway.icl.message.model.response.common.CommonResponseMessage;
import com.gitlab.fenteto.crp.gateway.icl.service.ICRPFileService;
import com.gitlab.fenteto.crp.gateway.icl.service.ICRPFileUploadService;
import com.gitlab.fenteto.crp.gateway.icl.sftp.handler.CRPSftpHandler;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.util.StringUtils;

/**
 * The Class AbstractCRPMessageHandler.
 *
 * @param <T>
 *          the message type
 */
public abstract class AbstractCRPMessageHandler<T extends BusinessDocument> extends CRPSftpHandler
    implements ICRPMessageHandler<T> {

  private static final Logger log = LoggerFactory.getLogger(AbstractCRPMessageHandler.class);

  @Autowired
  protected ICRPFileUploadService crpFileUploadService;

  @Autowired
  protected ICRPFileService crpFileService;

  /*
   * (non-Javadoc)
   * 
   * @see com.gitlab.fenteto.crp.gateway.icl.message.handler.ICRPMessageHandler#process(com.gitlab.fenteto.crp.gateway.
   * icl.entity.CRPMessage, com.gitlab.fenteto.crp.gateway.icl.message.model.common.CRPMessageRoot)
   */
  @Override
  public final void process(CRPMessage entity, CRPMessageRoot<T> root) throws CRPServiceException {
    // Common-response fields are applied first, so a subclass's processMessage can overwrite the
    // parent message id. The status is set last, so if processMessage throws, this method never
    // sets a status.
    processCommonResponseMessage(entity, root);
    processMessage(entity, root);
    setMessageStatus(entity);
  }

  /**
   * Process message.
   *
   * @param entity
   *          the CRP message entity
   * @param root
   *          the root instance of message model
   * @throws CRPServiceException
   *           the CRP service exception
   */
  protected abstract void processMessage(CRPMessage entity, CRPMessageRoot<T> root) throws CRPServiceException;

  /**
   * Checks whether the message requires further action.
   *
   * @return true, if further action is required
   */
  protected abstract boolean isRequiredFurtherAction();


  /**
   * Extract CRP business object root object
   * 
   * @param root
   *          The root CRP message model object
   * @return The CRP payload extracted from the business document
   */
  protected T extractCRPBusinessDocument(CRPMessageRoot<T> root) {
    // The root, the message and the payload must all be non-null, or this throws. The app body
    // itself may be null and is returned as is.
    if (root != null && root.getCrpMessage() != null && root.getCrpMessage().getPayload() != null) {
      return root.getCrpMessage().getPayload().getAppBody();
    } else {
      throw new IllegalStateException("Invalid CRP message root");
    }
  }

  /**
   * Extract encrypted symmetric key from the CRP payload.
   *
   * @param root
   *          The CRP incoming message model
   * @return The symmetric key DTO
   * @throws CRPServiceException
   *           the CRP service exception
   */
  protected FileSymmetricKeyDTO extractSymmetricKey(CRPMessageRoot<T> root) throws CRPServiceException {
    // This chain is not null-checked here. The handlers shown call it only after
    // extractCRPBusinessDocument has validated the same chain.
    List<EncryptedSymmetricKey> encryptedSymmetricKeys = root.getCrpMessage().getPayload().getEncryptedSymmetricKeys();
    FileSymmetricKeyDTO symmetricKey;
    try {
      // A service failure maps to SYS00001 and a missing key maps to KEY00002, so callers can tell
      // a system error from an absent key.
      symmetricKey = crpFileService.extractSymmetricKey(encryptedSymmetricKeys);
    } catch (ServiceException e) {
      throw new CRPServiceException(ReturnCode.SYS00001);
    }
    if (symmetricKey == null) {
      throw new CRPServiceException(ReturnCode.KEY00002);
    }
    return symmetricKey;
  }

  /**
   * Set message status for the given CRP message entity.
   *
   * @param entity
   *          The given CRP message entity
   */
  protected void setMessageStatus(CRPMessage entity) {
    // A pending action takes precedence over direction. Only when no action is needed does inward
    // or outward decide between RECEIVED and SUCCESS.
    if (isRequiredFurtherAction()) {
      entity.setMessageStatus(CRPMessageStatus.ACTION_PENDING);
    } else {
      if (entity.isInwardMessage()) {
        entity.setMessageStatus(CRPMessageStatus.RECEIVED);
      } else {
        entity.setMessageStatus(CRPMessageStatus.SUCCESS);
      }
    }
  }

  /**
   * Mark upload record status by message identifier.
   *
   * @param messageId
   *          The message identifier
   * @param status
   *          The message status
   * @return true, if successful
   */
  protected boolean markUploadRecordStatusByMessageId(String messageId, MessageStatus status) {
    // A null or blank id returns false without calling the upload service.
    if (StringUtils.hasText(messageId)) {
      return crpFileUploadService.markRecordStatusByMessageId(messageId, status);
    }
    return false;
  }

  private void processCommonResponseMessage(CRPMessage entity, CRPMessageRoot<T> root) {
    T document = extractCRPBusinessDocument(root);
    if (log.isTraceEnabled()) {
      log.trace("{}#processCommonResponseMessage - Document class: [{}], isCommonResponse: [{}]", getClass().getSimpleName(),
          document.getClass().getSimpleName(), document instanceof CommonResponseMessage);
    }

    // This check runs before the common-response check, so a resend response never reaches the
    // bookkeeping below.
    if (document instanceof HistoricalMessageResendResponse) {
      return;
    }

    if (document instanceof CommonResponseMessage) {
      CommonResponseMessage respMsg = (CommonResponseMessage) document;

      String originalMessageId = respMsg.getOriginalMsgId();
      entity.setOriginalMessageId(originalMessageId);
      entity.setReturnCode(respMsg.getReturnCode());
      entity.setReturnDescription(respMsg.getReturnDesc());
      // The parent id defaults to the original message id. Handlers may replace it in
      // processMessage, which runs afterwards.
      entity.setParentMessageId(respMsg.getOriginalMsgId());

      // Any return code other than CRP00000, including null, marks the original upload as ERROR,
      // provided the original id is not blank.
      if (StringUtils.hasText(originalMessageId) && !ReturnCode.CRP00000.equals(respMsg.getReturnCode())) {
        markUploadRecordStatusByMessageId(originalMessageId, MessageStatus.ERROR);
      }

    }
  }

}
