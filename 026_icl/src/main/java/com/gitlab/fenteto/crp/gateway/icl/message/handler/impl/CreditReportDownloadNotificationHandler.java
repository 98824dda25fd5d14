/*
 * Handles a credit report download notification by finding the earlier credit report request, then
 * downloading and checking the report the notification points to. processMessage looks up the
 * request by the referenced request file name and links the entity to it as parent. It then calls
 * downloadCreditReport, which unwraps the symmetric key and builds an outward download request to
 * CRP. That method also moves the submitted SFTP file to the COMPLETED or SUBMIT_ERROR folder and
 * returns a file record holding the encrypted report. The handler always asks for further action,
 * so the message stays pending after processing.
 */
package com.gitlab.fenteto.crp.gateway.icl.message.handler.impl;

import com.gitlab.fenteto.crp.gateway.compression.exception.CompressionException;
import com.gitlab.fenteto.crp.gateway.encryption.exception.EncryptionException;
import com.gitlab.fenteto.crp.gateway.enum_type.ActionChannel;
import com.gitlab.fenteto.crp.gateway.exception.ServiceException;
import com.gitlab.fenteto.crp.gateway.icl.dto.CRPFileUploadRequestDTO;
import com.gitlab.fenteto.crp.gateway.icl.dto.CRPMessageDTO;
import com.gitlab.fenteto.crp.gateway.icl.dto.FileRecordDTO;
import com.gitlab.fenteto.crp.gateway.icl.dto.FileSymmetricKeyDTO;
import com.gitlab.fenteto.crp.gateway.icl.entity.CRPMessage;
import com.gitlab.fenteto.crp.gateway.icl.entity.FileRecord;
import com.gitlab.fenteto.crp.gateway.icl.enum_type.MessageStatus;
import com.gitlab.fenteto.crp.gateway.icl.exception.CRPServiceException;
import com.gitlab.fenteto.crp.gateway.icl.mapstruct.FileRecordMapper;
import com.gitlab.fenteto.crp.gateway.icl.message.constants.ParticipantCode;
import com.gitlab.fenteto.crp.gateway.icl.message.handler.ICRPMessageHandler;
import com.gitlab.fenteto.crp.gateway.icl.message.model.common.CRPMessageRoot;
import com.gitlab.fenteto.crp.gateway.icl.message.model.enum_type.ReturnCode;
import com.gitlab.fenteto.crp.gateway.icl.message.model.notification.CreditReportDownloadNotification;
import com.gitlab.fenteto.crp.gateway.icl.message.model.request.CreditReportDownloadRequest;
import com.gitlab.fenteto.crp.gateway.icl.service.ICRPMessageService;
import com.gitlab.fenteto.crp.gateway.icl.service.ICRPOutwardMessageService;
import com.gitlab.fenteto.crp.gateway.sftp.enum_type.CRPSftpUploadType;

import java.util.Arrays;
import java.util.Base64;
import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class CreditReportDownloadNotificationHandler
    extends DefaultCRPMessageHandler<CreditReportDownloadNotification>
    implements ICRPMessageHandler<CreditReportDownloadNotification> {

  private static final Logger log = LoggerFactory.getLogger(CreditReportDownloadNotificationHandler.class);

  @Autowired
  private ICRPMessageService crpMessageService;

  @Autowired
  private ICRPOutwardMessageService crpOutwardMessageService;

  /*
   * (non-Javadoc)
   * 
   * @see com.gitlab.fenteto.crp.gateway.icl.message.handler.impl.DefaultCRPMessageHandler# processMessage(com.gitlab.
   * fenteto.crp.gateway.icl.entity.CRPMessage, com.gitlab.fenteto.crp.gateway.icl.message.model.common.CRPMessageRoot)
   */
  @Override
  protected void processMessage(CRPMessage entity, CRPMessageRoot<CreditReportDownloadNotification> root) throws CRPServiceException {
    // A malformed root makes extractCRPBusinessDocument throw, so null here only means an empty
    // app body; the entity is then left untouched.
    CreditReportDownloadNotification noti = extractCRPBusinessDocument(root);
    if (noti == null) {
      return;
    }

    /**
     * Download and save credit report
     */
    CRPMessageDTO crpMessage = crpMessageService.findByFileName(noti.getRefCreditReportReqFileName());
    // The lookup runs before any download, so an unknown request file name fails with FIL00009 and
    // no request is sent to CRP.
    if (crpMessage == null) {
      throw new CRPServiceException(ReturnCode.FIL00009);
    }
    // The parent link is set before the download, so it is kept even when the download failure
    // below is only logged.
    entity.setParentMessageId(crpMessage.getMessageId());

    try {
      // Attempt to download credit report file
      FileRecordDTO dto = downloadCreditReport(root);
      // The mapper receives null when downloadCreditReport could not decrypt or decompress the
      // file.
      FileRecord file = FileRecordMapper.MAPPER.toEntity(dto);
      entity.setFileRecord(file);
    }
    catch (ServiceException e) {
      // The failure is only logged; message processing continues
      log.error("Failed on downloading the credit report with download notification [{}]", root.getMessageId());
    }

  }

  @Override
  protected boolean isRequiredFurtherAction() {
    // Returning true makes setMessageStatus mark the message ACTION_PENDING instead of RECEIVED or
    // SUCCESS.
    return true;
  }

  /**
   * Download the credit report referred to by the given notification.
   *
   * @param root
   *          the download notification message
   * @return the file record, or null if the file could not be decrypted or decompressed
   */
  public FileRecordDTO downloadCreditReport(CRPMessageRoot<CreditReportDownloadNotification> root)
      throws ServiceException, CRPServiceException {

    // The document is read again because this method is public and takes only the root.
    CreditReportDownloadNotification notification = extractCRPBusinessDocument(root);

    /**
     * Extract the symmetric key to decrypt the data
     */
    FileSymmetricKeyDTO symmetricKey = extractSymmetricKey(root);

    /**
     * Construct paramters and download the credit report
     */
    CreditReportDownloadRequest request = new CreditReportDownloadRequest();
    request.setFileName(notification.getFileName());
    request.setGeneratedBy(notification.getGeneratedBy());

    // The request is addressed to the CRP participant code as its single recipient.
    CRPMessageRoot<CreditReportDownloadRequest> downloadMessage =
        crpOutwardMessageService.constructOutwardCRPMessage(request, Arrays.asList(ParticipantCode.CRP.getCode()), null);

    // The parent message id found here keys the upload request whose SFTP file is moved below.
    CRPMessageDTO crpMessage = crpMessageService.findByFileName(notification.getRefCreditReportReqFileName());
    if (crpMessage == null) {
      throw new CRPServiceException(ReturnCode.FIL00009);
    }
    String parentMessageId = crpMessage.getMessageId();

    // The upload request is fetched before downloading because both the failure path and the
    // success path need it to move the submitted file.
    CRPFileUploadRequestDTO uploadRequest = crpFileUploadService.getCRPFileUploadRequestByMessageId(parentMessageId);

    byte[] reportBytes;
    try {
      // Download the credit report
      reportBytes = crpOutwardMessageService.downloadFileFromCRP(downloadMessage, root.getMessageId());
    } 
    catch (CRPServiceException e) {

      // On a failed download the parent upload record is marked ERROR, the submitted file goes to
      // the error folder, and the same exception is rethrown unchanged.
      crpFileUploadService.markRecordStatusByMessageId(parentMessageId, MessageStatus.ERROR);

      // Move the submitted SFTP file out of the submitted folder
      moveSftpSubmittedFile(uploadRequest, CRPSftpUploadType.SUBMIT_ERROR);

      throw e;
    }

    /**
     * Save the file into SFTP folder
     */
    if (uploadRequest.getChannel() == ActionChannel.FILE_SYSTEM) {
      // Only the file system channel gets a copy, and the bytes written are the downloaded ones,
      // before any decryption.
      putSftpReceivedFile(uploadRequest.getDepartmentCode(), notification.getFileName(), reportBytes);
    }

    // Move the submitted SFTP file out of the submitted folder
    moveSftpSubmittedFile(uploadRequest, CRPSftpUploadType.COMPLETED);

    /**
     * Create the file record DTO object and return it to downstream level for processing
     */
    FileRecordDTO file = new FileRecordDTO();
    // These fields come from the notification's metadata, not from the downloaded bytes.
    file.setFileName(notification.getFileName());
    file.setFileChecksum(notification.getFileChecksum());
    file.setFileSize(notification.getFileSize());
    file.setFileUploadTime(notification.getLastUpdatedTime());
    file.setCompressAlgorithm(notification.getDataCompression());
    file.setSuppFileInformation(notification.getSupplementaryFileInfos());
    file.setCreationTime(new Date());
    // The raw bytes are stored as Base64, so a 3-byte download becomes a 4-character string.
    file.setEncodedEncryptedFile(Base64.getEncoder().encodeToString(reportBytes));
    file.setSymmetricKey(symmetricKey);

    try {
      // Decryption runs only as a check, and its result is discarded; the returned record still
      // holds the encrypted data.
      file.toDecryptedMultipartFile(false);
      return file;
    } catch (EncryptionException ee) {
      log.error("Failed to decryption the file [{}]", file.getFileName());
    } catch (CompressionException ce) {
      log.error("Failed to decompress the file [{}]", file.getFileName());
    }

    // By this point the submitted file has already been moved to COMPLETED, so a null result does
    // not undo that move.
    return null;
  }
}
