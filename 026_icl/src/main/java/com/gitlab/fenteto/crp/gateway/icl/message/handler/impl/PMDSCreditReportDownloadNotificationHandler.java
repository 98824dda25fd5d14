/*
 * Handles a notice that a credit report is ready. It links the notice to the earlier report
 * request message, found by file name, then fetches the report from the CRP participant and
 * attaches it to the message entity as a file record. processMessage does the lookup and sets the
 * parent link, then calls downloadCreditReport. That method sends a download request, marks the
 * parent upload request ERROR and moves its submitted SFTP file aside if the download fails, and
 * otherwise stores a received copy and moves the submitted file to completed. The record is
 * returned only if its bytes decrypt and decompress.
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
import com.gitlab.fenteto.crp.gateway.icl.message.model.notification.PMDSCreditReportDownloadNotification;
import com.gitlab.fenteto.crp.gateway.icl.message.model.request.PMDSCreditReportDownloadRequest;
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
public class PMDSCreditReportDownloadNotificationHandler extends DefaultCRPMessageHandler<PMDSCreditReportDownloadNotification>
    implements ICRPMessageHandler<PMDSCreditReportDownloadNotification> {

  private static final Logger log = LoggerFactory.getLogger(PMDSCreditReportDownloadNotificationHandler.class);

  /**
   * Finds stored messages by file name; used to reach the request this notification refers to.
   */
  @Autowired
  private ICRPMessageService crpMessageService;

  /**
   * Builds outward CRP messages and performs the file download.
   */
  @Autowired
  private ICRPOutwardMessageService crpOutwardMessageService;

  @Override
  protected void processMessage(CRPMessage entity, CRPMessageRoot<PMDSCreditReportDownloadNotification> root)
      throws CRPServiceException {

    PMDSCreditReportDownloadNotification noti = extractCRPBusinessDocument(root);
    // With no business document there is nothing to link or download, so the entity gets neither a
    // parent nor a file record.
    if (noti == null) {
      return;
    }

    // The parent is matched on the notification's referenced request file name, not on the
    // report's own file name.
    CRPMessageDTO crpMessage = crpMessageService.findByFileName(noti.getRefCreditReportReqFileName());

    // An unknown reference aborts with FIL00009 before any download is attempted.
    if (crpMessage == null) {
      throw new CRPServiceException(ReturnCode.FIL00009);
    }

    // The parent link is set before downloading, so it is kept even when the ServiceException
    // below is caught and only logged.
    entity.setParentMessageId(crpMessage.getMessageId());

    try {
      FileRecordDTO dto = downloadCreditReport(root);
      FileRecord file = FileRecordMapper.MAPPER.toEntity(dto);
      entity.setFileRecord(file);
    } catch (ServiceException e) {
      // The entity keeps its parent link but gets no file record.
      log.error("Failed on downloading the credit report with download notification [{}]", root.getMessageId());
    }
  }

  @Override
  protected boolean isRequiredFurtherAction() {
    return true;
  }

  /**
   * Takes only the root, so it extracts the notification and key itself and repeats the parent
   * lookup to reach the upload request.
   */
  public FileRecordDTO downloadCreditReport(CRPMessageRoot<PMDSCreditReportDownloadNotification> root)
      throws ServiceException, CRPServiceException {

    PMDSCreditReportDownloadNotification notification = extractCRPBusinessDocument(root);

    FileSymmetricKeyDTO symmetricKey = extractSymmetricKey(root);

    PMDSCreditReportDownloadRequest request = new PMDSCreditReportDownloadRequest();
    // The request names the report file and its generator and is addressed only to the CRP
    // participant code.
    request.setFileName(notification.getFileName());
    request.setGeneratedBy(notification.getGeneratedBy());

    CRPMessageRoot<PMDSCreditReportDownloadRequest> downloadMessage =
        crpOutwardMessageService.constructOutwardCRPMessage(request, Arrays.asList(ParticipantCode.CRP.getCode()), null);

    // Retrieve the parent upload request and its department info
   CRPMessageDTO crpMessage = crpMessageService.findByFileName(notification.getRefCreditReportReqFileName());
    if (crpMessage == null) {
      throw new CRPServiceException(ReturnCode.FIL00009);
    }
    String parentMessageId = crpMessage.getMessageId();
    // Fetched before downloading so that both the error path and the success path can move this
    // request's submitted SFTP file.
    CRPFileUploadRequestDTO uploadRequest = crpFileUploadService.getCRPFileUploadRequestByMessageId(parentMessageId);

    byte[] reportBytes;
    try {
      reportBytes = crpOutwardMessageService.downloadFileFromCRP(downloadMessage, root.getMessageId());
    } catch (CRPServiceException e) {
      // Download failed: mark the upload request as errored and move the submitted file aside
      crpFileUploadService.markRecordStatusByMessageId(parentMessageId, MessageStatus.ERROR);
      // Status is set to ERROR first, then the file is moved, and the original exception is
      // rethrown unchanged.
      moveSftpSubmittedFile(uploadRequest, CRPSftpUploadType.SUBMIT_ERROR);
      throw e;
    }

    // Keep a received copy of the credit report for file-system channel requests
    if (uploadRequest.getChannel() == ActionChannel.FILE_SYSTEM) {
      // The bytes written here are the downloaded ones as received, before any decryption below.
      putSftpReceivedFile(uploadRequest.getDepartmentCode(), notification.getFileName(), reportBytes);
    }

    // Submission flow finished: move the submitted file as completed
    moveSftpSubmittedFile(uploadRequest, CRPSftpUploadType.COMPLETED);
    // Filled from the notification's metadata; the upload time is the notification's last-updated
    // time, while the creation time is now.
    FileRecordDTO file = new FileRecordDTO();

    file.setFileName(notification.getFileName());
    file.setFileChecksum(notification.getFileChecksum());
    file.setFileSize(notification.getFileSize());
    file.setFileUploadTime(notification.getLastUpdatedTime());

    file.setCompressAlgorithm(notification.getDataCompression());
    file.setSuppFileInformation(notification.getSupplementaryFileInfos());

    file.setCreationTime(new Date());
    // The downloaded bytes are kept as Base64 text; for example, 3 bytes become 4 characters.
    file.setEncodedEncryptedFile(Base64.getEncoder().encodeToString(reportBytes));

    file.setSymmetricKey(symmetricKey);

    try {
      // The decrypted result is discarded, so a record is returned only if this conversion
      // succeeds with the given key.
      file.toDecryptedMultipartFile(false);
      return file;
    } catch (EncryptionException ee) {
      log.error("Failed to decryption the file [{}]", file.getFileName());
    } catch (CompressionException ce) {
      log.error("Failed to decompress the file [{}]", file.getFileName());
    }

    // Reached only after a decryption or decompression failure, by which time the submitted file
    // has already been moved to completed.
    return null;
  }
}
