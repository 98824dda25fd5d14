/*
 * Handles a notice that a withdrawal prescribed consent list file is ready, following the same
 * flow as the prescribed consent list handler with its own request and notification types.
 * processMessage calls downloadPMDSWithdrawalPrescribedConsentList, which sends a download request
 * to the CRP participant and wraps the returned bytes, the notice's metadata and the symmetric key
 * in a FileRecordDTO. It then sends the withdrawal receive notification and writes a decrypted
 * copy to SFTP under "pmds". The entity receives the mapped FileRecord when this succeeds.
 * Notification and SFTP failures are only logged. A decryption or decompression failure yields
 * null, and a ServiceException is logged by processMessage.
 */
package com.gitlab.fenteto.crp.gateway.icl.message.handler.impl;

import com.gitlab.fenteto.crp.gateway.compression.exception.CompressionException;
import com.gitlab.fenteto.crp.gateway.encryption.exception.EncryptionException;
import com.gitlab.fenteto.crp.gateway.exception.ServiceException;
import com.gitlab.fenteto.crp.gateway.icl.dto.FileRecordDTO;
import com.gitlab.fenteto.crp.gateway.icl.dto.FileSymmetricKeyDTO;
import com.gitlab.fenteto.crp.gateway.icl.entity.CRPMessage;
import com.gitlab.fenteto.crp.gateway.icl.entity.FileRecord;
import com.gitlab.fenteto.crp.gateway.icl.exception.CRPServiceException;
import com.gitlab.fenteto.crp.gateway.icl.mapstruct.FileRecordMapper;
import com.gitlab.fenteto.crp.gateway.icl.message.constants.ParticipantCode;
import com.gitlab.fenteto.crp.gateway.icl.message.handler.ICRPMessageHandler;
import com.gitlab.fenteto.crp.gateway.icl.message.model.common.CRPMessageRoot;
import com.gitlab.fenteto.crp.gateway.icl.message.model.notification.PMDSWithdrawalPrescribedConsentListDownloadNotification;
import com.gitlab.fenteto.crp.gateway.icl.message.model.request.PMDSWithdrawalPrescribedConsentListDownloadRequest;
import com.gitlab.fenteto.crp.gateway.icl.notification.service.CRPNotificationService;
import com.gitlab.fenteto.crp.gateway.icl.service.ICRPOutwardMessageService;

import java.io.IOException;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.web.multipart.MultipartFile;

@Component
public class PMDSWithdrawalPrescribedConsentListDownloadNotificationHandler extends DefaultCRPMessageHandler<PMDSWithdrawalPrescribedConsentListDownloadNotification>
    implements ICRPMessageHandler<PMDSWithdrawalPrescribedConsentListDownloadNotification> {

  private static final Logger log = LoggerFactory.getLogger(PMDSWithdrawalPrescribedConsentListDownloadNotificationHandler.class);

  /**
   * Builds the outward download message and fetches the withdrawal list bytes from CRP.
   */
  @Autowired
  private ICRPOutwardMessageService crpOutwardMessageService;

  /**
   * Sends the withdrawal receive notification after download.
   */
  @Autowired
  private CRPNotificationService crpNotificationService;

  @Override
  protected void processMessage(CRPMessage entity, CRPMessageRoot<PMDSWithdrawalPrescribedConsentListDownloadNotification> root)
      throws CRPServiceException {

    PMDSWithdrawalPrescribedConsentListDownloadNotification notification = extractCRPBusinessDocument(root);
    // Without a business document nothing is downloaded and no file record is set.
    if (notification == null) {
      return;
    }

    try {
      // A ServiceException here is logged with its stack trace, and the entity is left without a
      // file record.
      FileRecordDTO dto = downloadPMDSWithdrawalPrescribedConsentList(root);
      FileRecord file = FileRecordMapper.MAPPER.toEntity(dto);
      entity.setFileRecord(file);
    } catch (ServiceException e) {
      log.error("Failed on downloading the data file with download notification [{}]", root.getMessageId(), e);
    }
  }

  @Override
  protected boolean isRequiredFurtherAction() {
    // Returns true unconditionally for this notification type.
    return true;
  }

  public FileRecordDTO downloadPMDSWithdrawalPrescribedConsentList(CRPMessageRoot<PMDSWithdrawalPrescribedConsentListDownloadNotification> root)
      throws ServiceException, CRPServiceException {

    PMDSWithdrawalPrescribedConsentListDownloadNotification notification = extractCRPBusinessDocument(root);

    FileSymmetricKeyDTO symmetricKey = extractSymmetricKey(root);

    PMDSWithdrawalPrescribedConsentListDownloadRequest request = new PMDSWithdrawalPrescribedConsentListDownloadRequest();
    request.setFileName(notification.getFileName());
    // The participant code is taken from the root's sourceFrom value; the message is addressed
    // only to the CRP participant code.
    request.setParticipantCode(root.getSourceFrom());

    CRPMessageRoot<PMDSWithdrawalPrescribedConsentListDownloadRequest> downloadMessage =
        crpOutwardMessageService.constructOutwardCRPMessage(request, Arrays.asList(ParticipantCode.CRP.getCode()), null);

    // Download file; a download failure propagates to the caller
    byte[] reportBytes = crpOutwardMessageService.downloadFileFromCRP(downloadMessage, root.getMessageId());

    FileRecordDTO file = new FileRecordDTO();

    file.setFileName(notification.getFileName());
    file.setFileChecksum(notification.getFileChecksum());
    file.setFileSize(notification.getFileSize());

    // Metadata is copied from the notification; the creation time is the moment of download.
    file.setFileFormat(notification.getDataFormat());
    file.setCompressAlgorithm(notification.getDataCompression());

    file.setCreationTime(new Date());
    // The raw downloaded bytes are stored as Base64 text, for example 6 bytes become 8 characters.
    file.setEncodedEncryptedFile(Base64.getEncoder().encodeToString(reportBytes));

    file.setSymmetricKey(symmetricKey);

    // Send PMDS Withdrawal Prescribed Consent List receive notification
    try {
      // Runs before decryption, so receipt is reported even for a file that then fails to decrypt;
      // any exception is only logged.
      crpNotificationService.sendPMDSWithdrawalConsentListReceiveNotification(root.getMessageId(), notification.getFileName());
    } catch (Exception e) {
      log.error("Failed to send PMDS Withdrawal Consent List receive notification for messageId: {}", root.getMessageId(), e);
    }

    try {
      // Decrypt the file
      MultipartFile decryptedMultipartFile = file.toDecryptedMultipartFile(true);

      try {
        // Convert MultipartFile to bytes and put to SFTP
        byte[] fileBytes = decryptedMultipartFile.getBytes();
        // The fixed value "pmds" takes the department-code position, so withdrawal lists and
        // prescribed consent lists are written with the same first argument.
        putSftpReceivedFile("pmds", file.getFileName(), fileBytes);
      } catch (IOException e) {
        log.error("Failed to get bytes from decryptedMultipartFile of file [{}]", file.getFileName(), e);
      } catch (Throwable t) {
        // Catching Throwable keeps any SFTP error from stopping the return of the record.
        log.error("Failed to put file [{}] to SFTP server", file.getFileName(), t);
      }

      // Returned after a successful decryption even if the bytes could not be read or written to
      // SFTP.
      return file;
    } catch (EncryptionException ee) {
      log.error("Failed to decryption the file [{}]", file.getFileName());
    } catch (CompressionException ce) {
      log.error("Failed to decompress the file [{}]", file.getFileName());
    }

    // Reached only when decryption or decompression failed; the caller then maps a null record.
    return null;
  }
}
