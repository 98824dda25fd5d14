/*
 * Sends replies to inbound CRP messages in two ways. A scheduled sweep hands each ACTION_PENDING
 * message to the single handler bean whose generic type matches the message's document class.
 * Three reply methods, each run in its own transaction, follow the same steps: look up the
 * original message and check its type and pending status, turn the reply text or Base64 file into
 * bytes, and encrypt those bytes with a fresh passphrase that is also encrypted for each target.
 * They then build the outward message, save a FileProcessingResult holding the passphrase, and
 * finally send it and mark the original replied.
 */
package com.gitlab.fenteto.crp.gateway.icl.service.impl;

import com.gitlab.fenteto.crp.gateway.approval.annotation.Approval;
import com.gitlab.fenteto.crp.gateway.approval.enum_type.ApprovalActionType;
import com.gitlab.fenteto.crp.gateway.encryption.utils.CRPEncryptionUtils;
import com.gitlab.fenteto.crp.gateway.exception.ServiceException;
import com.gitlab.fenteto.crp.gateway.icl.constant.CRPServiceApiResponseCode;
import com.gitlab.fenteto.crp.gateway.icl.dao.FileProcessingResultDAO;
import com.gitlab.fenteto.crp.gateway.icl.dto.CRPMessageDTO;
import com.gitlab.fenteto.crp.gateway.icl.dto.DCRReplyDetails;
import com.gitlab.fenteto.crp.gateway.icl.dto.PMDSPrescribedConsentListReplyDetails;
import com.gitlab.fenteto.crp.gateway.icl.dto.PMDSWithdrawalPrescribedConsentListReplyDetails;
import com.gitlab.fenteto.crp.gateway.icl.entity.FileProcessingResult;
import com.gitlab.fenteto.crp.gateway.icl.entity.FileSymmetricKey;
import com.gitlab.fenteto.crp.gateway.icl.enum_type.CRPMessageStatus;
import com.gitlab.fenteto.crp.gateway.icl.enum_type.MessageType;
import com.gitlab.fenteto.crp.gateway.icl.message.model.FileResult;
import com.gitlab.fenteto.crp.gateway.icl.message.model.common.BusinessDocument;
import com.gitlab.fenteto.crp.gateway.icl.message.model.common.CRPMessageRoot;
import com.gitlab.fenteto.crp.gateway.icl.message.model.common.EncryptedSymmetricKey;
import com.gitlab.fenteto.crp.gateway.icl.message.model.notification.DCRAcceptanceNotification;
import com.gitlab.fenteto.crp.gateway.icl.message.model.notification.PMDSPrescribedConsentListProcessingResultNotification;
import com.gitlab.fenteto.crp.gateway.icl.message.model.notification.PMDSWithdrawalPrescribedConsentListProcessingResultNotification;
import com.gitlab.fenteto.crp.gateway.icl.reply.handler.ICRPReplyMessageHandler;
import com.gitlab.fenteto.crp.gateway.icl.service.ICRPFileService;
import com.gitlab.fenteto.crp.gateway.icl.service.ICRPMessageReplyService;
import com.gitlab.fenteto.crp.gateway.icl.service.ICRPMessageService;
import com.gitlab.fenteto.crp.gateway.icl.service.ICRPOutwardMessageService;

import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.core.ResolvableType;
import org.springframework.core.env.Environment;
import org.springframework.core.env.Profiles;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.StringUtils;

/**
 * Every method defaults to a read-only transaction; each public method below overrides this with a
 * writable one.
 */
@Service
@Transactional(readOnly = true)
public class CRPMessageReplyServiceImpl implements ICRPMessageReplyService {
  private static final Logger log = LoggerFactory.getLogger(CRPMessageReplyServiceImpl.class);

  @Autowired private ICRPMessageService crpMessageService;

  @Autowired private ICRPFileService crpFileService;

  @Autowired private ICRPOutwardMessageService crpOutwardMessageService;

  @Autowired private FileProcessingResultDAO fileProcessingResultDAO;

  /**
   * Used to look up handler beans by their generic type at call time, so adding a handler bean
   * needs no change here.
   */
  @Autowired private ApplicationContext ctx;

  /**
   * Read only to check whether the scheduler profile is active.
   */
  @Autowired private Environment env;

  /**
   * SUPPORTS joins a caller's transaction if one exists and otherwise runs without one, so each
   * handler's work is not grouped under a transaction opened here.
   */
  @Override
  @Transactional(
      readOnly = false,
      propagation = Propagation.SUPPORTS,
      rollbackFor = Throwable.class)
  public void replyPendingCRPMessage() {
    // On nodes without the scheduler profile the sweep returns at once, so invoking it there does
    // nothing.
    if (!env.acceptsProfiles(Profiles.of("scheduler"))) {
      return;
    }

    // If nothing is pending the loop is skipped and the log reports 0.
    List<CRPMessageDTO> list = crpMessageService.listCRPMessagesByStatus(CRPMessageStatus.ACTION_PENDING);
    log.info("Found {} CRP messages pending for replies", list.size());
    for (CRPMessageDTO messageDTO : list) {
      // Stays false when no handler bean exists, so the log says Skipped. If a handler throws, the
      // finally block still logs Skipped, and the exception then leaves the loop, so later
      // messages in the list are not handled in this run.
      boolean processed = false;
      try {
        ICRPReplyMessageHandler<? extends BusinessDocument> messageHandler =
            getCRPReplyMessageHandler(messageDTO.getMessageType());
        if (messageHandler != null) {
          messageHandler.process(messageDTO);
          processed = true;
        }

      } finally {
        log.info(
            "CRP Message ID [{}] - {} CRP message record of message type [{}]",
            messageDTO.getMessageId(),
            processed ? "Processed" : "Skipped",
            messageDTO.getMessageType());
      }
    }
  }

  /**
   * The cast is unchecked: T is fixed only by the caller's inference, and correctness rests on the
   * bean really being declared with the document class as its type argument.
   */
  @SuppressWarnings("unchecked")
  private <T extends BusinessDocument> ICRPReplyMessageHandler<T> getCRPReplyMessageHandler(
      MessageType messageType) {
    Class<T> docClass = (Class<T>) messageType.getDocumentClass();

    // Matching on the full generic type, not on the raw interface, stops a handler written for one
    // document class from being picked for another.
    ResolvableType type =
        ResolvableType.forClassWithGenerics(ICRPReplyMessageHandler.class, docClass);
    String[] beanNamesForType = ctx.getBeanNamesForType(type);
    // No matching bean means the caller treats the message as skipped, not as an error.
    if (beanNamesForType == null || beanNamesForType.length <= 0) {
      return null;
    }
    // The guard avoids building the name list when trace logging is off.
    if (log.isTraceEnabled()) {
      log.trace("Found beans [{}] for type [{}]", Arrays.asList(beanNamesForType), type);
    }
    // Two or more candidates raise an IllegalStateException; in the sweep this propagates out and
    // stops the loop.
    if (beanNamesForType.length != 1) {
      throw new IllegalStateException(
          MessageFormat.format("There are multiple beans for type [{0}]", type.toString()));
    }
    return (ICRPReplyMessageHandler<T>) ctx.getBean(beanNamesForType[0]);
  }

  /**
   * Runs under REQUIRES_NEW, so it suspends any caller transaction, and any Throwable rolls back
   * only this reply's work.
   */
  @Override
  @Approval(
      value = ApprovalActionType.DATA_CORRECTION_REQUEST_REPLY,
      requiredRole = "211")
  @Transactional(
      readOnly = false,
      propagation = Propagation.REQUIRES_NEW,
      rollbackFor = Throwable.class)
  public void replyDCRMessage(DCRReplyDetails request) throws ServiceException {

    String messageId = request.getMessageId();

    CRPMessageDTO message = crpMessageService.findByMessageId(messageId);
    // A missing message and a message of another type give the same not-found code, so callers
    // can't tell them apart.
    if (message == null
        || !MessageType.DCR_FILE_DOWNLOAD_NOTIFICATION.equals(message.getMessageType())) {
      throw new ServiceException(
          CRPServiceApiResponseCode.SUBMISSION_DCR_RECORD_NOT_FOUND, "DCR message not found");
    }
    // Any status other than ACTION_PENDING, not just a replied one, gets the already-replied code.
    if (!CRPMessageStatus.ACTION_PENDING.equals(message.getMessageStatus())) {
      throw new ServiceException(
          CRPServiceApiResponseCode.SUBMISSION_DCR_MESSAGE_REPLIED, "DCR message already replied");
    }

    // Reply text takes priority when it has non-whitespace characters and is encoded with the
    // platform default charset. Otherwise the Base64 file is decoded; for example "aGk=" gives 2
    // bytes, and invalid Base64 throws IllegalArgumentException, rolling back the reply. If
    // neither input is given, an empty byte array is encrypted.
    byte[] replyBytes = new byte[0];
    if (StringUtils.hasText(request.getReplyText())) {
      replyBytes = request.getReplyText().getBytes();
    } else {
      String replyEncodedFileBytes = request.getReplyEncodedFileBytes();
      if (StringUtils.hasText(replyEncodedFileBytes)) {
        replyBytes = Base64.getDecoder().decode(replyEncodedFileBytes);
      }
    }

    // The only recipient is the DCR initiator recorded on the original message.
    List<String> targetedCRAs = Arrays.asList(message.getDcrInitiator());

    // A new passphrase per reply encrypts the payload, while encryptSymmetricKeys produces one
    // encrypted copy of that passphrase per target for the outward message.
    byte[] passphrase = CRPEncryptionUtils.generatePassphraseForSymmetricKey();
    List<EncryptedSymmetricKey> keys = crpFileService.encryptSymmetricKeys(passphrase, targetedCRAs);
    byte[] encrypted = CRPEncryptionUtils.encrypt(passphrase, replyBytes);

    // The reply time is taken when the notification is built, and no compression value is set, so
    // the stored compress algorithm is also null.
    DCRAcceptanceNotification noti = new DCRAcceptanceNotification();
    noti.setDcrRefId(message.getDcrReferenceId());
    noti.setDcrInitiator(message.getDcrInitiator());
    noti.setResultCode(request.getResultCode());
    noti.setReplyDateTime(new Date());
    noti.setEncryptedData(Base64.getEncoder().encodeToString(encrypted));
    noti.setDataMimeType(request.getReplyFileMimeType());
    noti.setDataCompression(null);
    noti.setDataFileName(request.getReplyFileName());
    // The root's message ID, not the original's, keys the stored result; the original ID is kept
    // separately as OriginalMessageId.
    CRPMessageRoot<DCRAcceptanceNotification> root =
        crpOutwardMessageService.constructOutwardCRPMessage(noti, targetedCRAs, keys);

    // The raw passphrase is stored with the result under type AES, next to the encrypted data it
    // decrypts.
    FileSymmetricKey symKey = new FileSymmetricKey();
    symKey.setPassphrase(passphrase);
    symKey.setType("AES");
    FileProcessingResult result = new FileProcessingResult();
    result.setMessageId(root.getMessageId());
    result.setDataFormat(noti.getDataMimeType());
    result.setDataFileName(noti.getDataFileName());
    result.setCompressAlgorithm(noti.getDataCompression());
    result.setEncodedEncryptedData(noti.getEncryptedData());
    result.setOriginalMessageId(messageId);
    result.setDcrReturnCode(noti.getResultCode());
    result.setSymmetricKey(symKey);
    // The result is saved before sending; because rollbackFor covers Throwable, a send failure
    // also rolls back this save.
    fileProcessingResultDAO.save(result);

    // The original is marked replied only after the send returns, so a failed send leaves the
    // original in the state it had before this call.
    try {
      crpOutwardMessageService.sendMessageToCRP(root, null, messageId);
      crpMessageService.markCRPMessageReplied(messageId);
    } catch (Throwable t) {
      // The error mark goes on the outward message ID, and the rethrow triggers the transaction
      // rollback.
      crpMessageService.markCRPMessageError(root.getMessageId());
      throw t; // NOSONAR , rely on spring rollback logic to rollback the transaction
    }
  }

  /**
   * Works like the DCR reply, except that it targets the original message's source, wraps the
   * payload in a single FileResult, and has no result code.
   */
  @Override
  @Approval(
      value = ApprovalActionType.PMDS_PRESCRIBED_CONSENT_LIST_REPLY,
      requiredRole = "211")
  @Transactional(
      readOnly = false,
      propagation = Propagation.REQUIRES_NEW,
      rollbackFor = Throwable.class)
  public void replyPMDSPrescribedConsentListMessage(
      final PMDSPrescribedConsentListReplyDetails replyDetails) throws ServiceException {

    String messageId = replyDetails.getMessageId();
    // A null message or a message of another type gives the not-found code, and any non-pending
    // status gives the already-replied code.
    CRPMessageDTO message = crpMessageService.findByMessageId(messageId);
    if (message == null
        || !MessageType.PRESCRIBED_CONSENT_LIST_DOWNLOAD_NOTIFICATION.equals(
            message.getMessageType())) {
      throw new ServiceException(
          CRPServiceApiResponseCode.SUBMISSION_PMDS_PRESCRIBED_CONSENT_LIST_NOT_FOUND,
          "PMDS prescribed consent list message not found");
    }
    if (!CRPMessageStatus.ACTION_PENDING.equals(message.getMessageStatus())) {
      throw new ServiceException(
          CRPServiceApiResponseCode
              .SUBMISSION_PMDS_PRESCRIBED_CONSENT_LIST_MESSAGE_REPLIED,
          "PMDS prescribed consent list message already replied");
    }

    // Same input rule: text first in the platform charset, then the decoded Base64 file, otherwise
    // an empty payload.
    byte[] replyBytes = new byte[0];
    if (StringUtils.hasText(replyDetails.getReplyText())) {
      replyBytes = replyDetails.getReplyText().getBytes();
    } else {
      String replyEncodedFileBytes = replyDetails.getReplyEncodedFileBytes();
      if (StringUtils.hasText(replyEncodedFileBytes)) {
        replyBytes = Base64.getDecoder().decode(replyEncodedFileBytes);
      }
    }

    // The recipient is the original message's source, not a DCR initiator.
    List<String> targetedCRAs = Arrays.asList(message.getSource());

    byte[] passphrase = CRPEncryptionUtils.generatePassphraseForSymmetricKey();
    List<EncryptedSymmetricKey> keys = crpFileService.encryptSymmetricKeys(passphrase, targetedCRAs);

    byte[] encrypted = CRPEncryptionUtils.encrypt(passphrase, replyBytes);

    PMDSPrescribedConsentListProcessingResultNotification noti =
        new PMDSPrescribedConsentListProcessingResultNotification();
    // The encrypted payload and its file metadata go inside a one-element FileResult list, not
    // onto the notification itself.
    FileResult fileResult = new FileResult();
    fileResult.setEncryptedData(Base64.getEncoder().encodeToString(encrypted));
    fileResult.setDataMimeType(replyDetails.getReplyFileMimeType());
    fileResult.setDataCompression(null);
    fileResult.setDataFileName(replyDetails.getReplyFileName());
    noti.setFileResults(Arrays.asList(fileResult));

    CRPMessageRoot<PMDSPrescribedConsentListProcessingResultNotification> root =
        crpOutwardMessageService.constructOutwardCRPMessage(noti, targetedCRAs, keys);

    FileSymmetricKey symKey = new FileSymmetricKey();
    symKey.setPassphrase(passphrase);
    symKey.setType("AES");
    // No DCR return code is set here, since this reply carries no result code.
    FileProcessingResult result = new FileProcessingResult();
    result.setMessageId(root.getMessageId());
    result.setDataFormat(fileResult.getDataMimeType());
    result.setDataFileName(fileResult.getDataFileName());
    result.setCompressAlgorithm(fileResult.getDataCompression());
    result.setEncodedEncryptedData(fileResult.getEncryptedData());
    result.setOriginalMessageId(messageId);
    result.setSymmetricKey(symKey);
    fileProcessingResultDAO.save(result);

    // Sends first, then marks the original replied; on any failure the outward message is marked
    // as an error and the Throwable is rethrown for rollback.
    try {
      crpOutwardMessageService.sendMessageToCRP(root, null, messageId);
      crpMessageService.markCRPMessageReplied(messageId);
    } catch (Throwable t) {
      crpMessageService.markCRPMessageError(root.getMessageId());
      throw t; // NOSONAR , rely on spring rollback logic to rollback the transaction
    }
  }

  /**
   * Follows the prescribed consent list reply step for step, differing only in the expected
   * message type, the error codes and the notification class.
   */
  @Override
  @Approval(
      value = ApprovalActionType.PMDS_WITHDRAWAL_PRESCRIBED_CONSENT_LIST_REPLY,
      requiredRole = "211")
  @Transactional(
      readOnly = false,
      propagation = Propagation.REQUIRES_NEW,
      rollbackFor = Throwable.class)
  public void replyPMDSWithdrawalPrescribedConsentListMessage(
      PMDSWithdrawalPrescribedConsentListReplyDetails replyDetails) throws ServiceException {
    String messageId = replyDetails.getMessageId();
    // A null message or a message of another type is reported as not found, before the status
    // check.
    CRPMessageDTO message = crpMessageService.findByMessageId(messageId);
    if (message == null
        || !MessageType.WITHDRAWAL_PRESCRIBED_CONSENT_LIST_DOWNLOAD_NOTIFICATION.equals(
            message.getMessageType())) {
      throw new ServiceException(
          CRPServiceApiResponseCode.SUBMISSION_PMDS_WITHDRAWAL_PRESCRIBED_CONSENT_LIST_NOT_FOUND,
          "PMDS withdrawal of prescribed consent list message not found");
    }
    if (!CRPMessageStatus.ACTION_PENDING.equals(message.getMessageStatus())) {
      throw new ServiceException(
          CRPServiceApiResponseCode
              .SUBMISSION_PMDS_WITHDRAWAL_PRESCRIBED_CONSENT_LIST_MESSAGE_REPLIED,
          "PMDS withdrawal prescribed consent list message already replied");
    }

    byte[] replyBytes = new byte[0];
    if (StringUtils.hasText(replyDetails.getReplyText())) {
      replyBytes = replyDetails.getReplyText().getBytes();
    } else {
      String replyEncodedFileBytes = replyDetails.getReplyEncodedFileBytes();
      if (StringUtils.hasText(replyEncodedFileBytes)) {
        replyBytes = Base64.getDecoder().decode(replyEncodedFileBytes);
      }
    }

    // The reply goes back to the original message's source.
    List<String> targetedCRAs = Arrays.asList(message.getSource());

    // A fresh passphrase is generated per call and encrypted for each target, as in the other
    // reply methods.
    byte[] passphrase = CRPEncryptionUtils.generatePassphraseForSymmetricKey();
    List<EncryptedSymmetricKey> keys = crpFileService.encryptSymmetricKeys(passphrase, targetedCRAs);

    byte[] encrypted = CRPEncryptionUtils.encrypt(passphrase, replyBytes);

    PMDSWithdrawalPrescribedConsentListProcessingResultNotification noti =
        new PMDSWithdrawalPrescribedConsentListProcessingResultNotification();
    FileResult fileResult = new FileResult();
    fileResult.setEncryptedData(Base64.getEncoder().encodeToString(encrypted));
    fileResult.setDataMimeType(replyDetails.getReplyFileMimeType());
    fileResult.setDataCompression(null);
    fileResult.setDataFileName(replyDetails.getReplyFileName());
    noti.setFileResults(Arrays.asList(fileResult));

    CRPMessageRoot<PMDSWithdrawalPrescribedConsentListProcessingResultNotification> root =
        crpOutwardMessageService.constructOutwardCRPMessage(noti, targetedCRAs, keys);

    FileSymmetricKey symKey = new FileSymmetricKey();
    symKey.setPassphrase(passphrase);
    symKey.setType("AES");
    FileProcessingResult result = new FileProcessingResult();
    result.setMessageId(root.getMessageId());
    result.setDataFormat(fileResult.getDataMimeType());
    result.setDataFileName(fileResult.getDataFileName());
    result.setCompressAlgorithm(fileResult.getDataCompression());
    result.setEncodedEncryptedData(fileResult.getEncryptedData());
    result.setOriginalMessageId(messageId);
    result.setSymmetricKey(symKey);
    // The save happens inside this REQUIRES_NEW transaction and is undone if the send below fails.
    fileProcessingResultDAO.save(result);

    try {
      // The original is marked replied only after a successful send; otherwise the outward message
      // is marked as an error and the Throwable is rethrown.
      crpOutwardMessageService.sendMessageToCRP(root, null, messageId);
      crpMessageService.markCRPMessageReplied(messageId);
    } catch (Throwable t) {
      crpMessageService.markCRPMessageError(root.getMessageId());
      throw t; // NOSONAR , rely on spring rollback logic to rollback the transaction
    }
  }
}
