/*
 * Handles a notice that a prescribed consent list file is ready. It requests the file from the CRP
 * participant, records it as a FileRecord on the message entity, confirms receipt and writes a
 * decrypted copy to the SFTP received area under "pmds". processMessage delegates to
 * downloadPMDSPrescribedConsentList and logs any ServiceException with its stack trace. There is
 * no parent lookup and no upload request status handling; only the download itself may throw to
 * the caller. Failures of the receive notification and of the SFTP write are logged and still let
 * the record be returned. A decryption or decompression failure makes the method return null.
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
import com.gitlab.fenteto.crp.gateway.icl.message.model.notification.PMDSPrescribedConsentListDownloadNotification;
import com.gitlab.fenteto.crp.gateway.icl.message.model.request.PMDSPrescribedConsentListDownloadRequest;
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
public class PMDSPrescribedConsentListDownloadNotificationHandler extends DefaultCRPMessageHandler<PMDSPrescribedConsentListDownloadNotification>
    implements ICRPMessageHandler<PMDSPrescribedConsentListDownloadNotification> {

  private static final Logger log = LoggerFactory.getLogger(PMDSPrescribedConsentListDownloadNotificationHandler.class);

  /**
   * Builds the outward download message and fetches the file bytes from CRP.
   */
  @Autowired
  private ICRPOutwardMessageService crpOutwardMessageService;

  /**
   * Sends the receive notification once the file has been downloaded.
   */
  @Autowired
  private CRPNotificationService crpNotificationService;


  @Override
  protected void processMessage(CRPMessage entity, CRPMessageRoot<PMDSPrescribedConsentListDownloadNotification> root)
      throws CRPServiceException {

    PMDSPrescribedConsentListDownloadNotification notification = extractCRPBusinessDocument(root);
    if (notification == null) {
      return;
    }

    try {
      // A ServiceException leaves the entity without a file record; passing e as the last argument
      // makes SLF4J log its stack trace.
      FileRecordDTO dto = downloadPMDSPrescribedConsentList(root);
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

  public FileRecordDTO downloadPMDSPrescribedConsentList(CRPMessageRoot<PMDSPrescribedConsentListDownloadNotification> root)
      throws ServiceException, CRPServiceException {

    PMDSPrescribedConsentListDownloadNotification notification = extractCRPBusinessDocument(root);

    FileSymmetricKeyDTO symmetricKey = extractSymmetricKey(root);

    PMDSPrescribedConsentListDownloadRequest request = new PMDSPrescribedConsentListDownloadRequest();
    request.setFileName(notification.getFileName());
    // The request's participant code is the root's sourceFrom value, and the request is addressed
    // to the CRP participant code alone.
    request.setParticipantCode(root.getSourceFrom());

    CRPMessageRoot<PMDSPrescribedConsentListDownloadRequest> downloadMessage =
        crpOutwardMessageService.constructOutwardCRPMessage(request, Arrays.asList(ParticipantCode.CRP.getCode()), null);

    // Download file; a download failure propagates to the caller
    byte[] reportBytes = crpOutwardMessageService.downloadFileFromCRP(downloadMessage, root.getMessageId());

    FileRecordDTO file = new FileRecordDTO();

    file.setFileName(notification.getFileName());
    file.setFileChecksum(notification.getFileChecksum());
    file.setFileSize(notification.getFileSize());

    // Format and compression come from the notification; no upload time is set here, unlike the
    // credit report record.
    file.setFileFormat(notification.getDataFormat());
    file.setCompressAlgorithm(notification.getDataCompression());

    file.setCreationTime(new Date());
    // The downloaded bytes are kept as Base64 text.
    file.setEncodedEncryptedFile(Base64.getEncoder().encodeToString(reportBytes));

    file.setSymmetricKey(symmetricKey);

    // Send PMDS Prescribed Consent List receive notification
    try {
      // Sent before decryption is tried, so it goes out even when the file later fails to decrypt;
      // every exception is caught so it cannot stop the steps below.
      crpNotificationService.sendPMDSPrescribedConsentListReceiveNotification(root.getMessageId(), notification.getFileName());
    } catch (Exception e) {
      log.error("Failed to send PMDS Prescribed Consent List receive notification for messageId: {}", root.getMessageId(), e);
    }

    try {
      // Decrypt the file
      MultipartFile decryptedMultipartFile = file.toDecryptedMultipartFile(true);

      try {
        // Convert MultipartFile to bytes and put to SFTP
        byte[] fileBytes = decryptedMultipartFile.getBytes();
        // The literal "pmds" is passed in the position where other handlers pass a department
        // code.
        putSftpReceivedFile("pmds", file.getFileName(), fileBytes);
      } catch (IOException e) {
        log.error("Failed to get bytes from decryptedMultipartFile of file [{}]", file.getFileName(), e);
      } catch (Throwable t) {
        // Throwable is caught, so any SFTP failure, checked or not, only gets logged and the
        // record is still returned.
        log.error("Failed to put file [{}] to SFTP server", file.getFileName(), t);
      }

      // Returned once decryption succeeds, whether or not the SFTP copy was written.
      return file;
    } catch (EncryptionException ee) {
      log.error("Failed to decryption the file [{}]", file.getFileName());
    } catch (CompressionException ce) {
      log.error("Failed to decompress the file [{}]", file.getFileName());
    }

    // Reached only when decryption or decompression failed, after the receive notification has
    // already been attempted.
    return null;
  }
}
