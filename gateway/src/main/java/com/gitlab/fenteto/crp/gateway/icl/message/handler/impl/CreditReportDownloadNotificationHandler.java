/*
 * Handles a credit report download notification by linking it to the outbound request message it
 * answers and fetching the report file. processMessage looks up the earlier message through the
 * notification's referenced request file name and fails with FIL00009 if there is none. It records
 * that message as the parent and maps the DTO from downloadCreditReport onto the entity.
 * downloadCreditReport repeats the lookup and loads the upload request record before downloading.
 * On a failed download it marks that record ERROR and moves the submitted SFTP file to
 * SUBMIT_ERROR before rethrowing. A successful download is wrapped in a FileRecordDTO and checked
 * by a trial decryption.
 */
package com.gitlab.fenteto.crp.gateway.icl.message.handler.impl;

import com.gitlab.fenteto.crp.gateway.compression.exception.CompressionException;
import com.gitlab.fenteto.crp.gateway.encryption.exception.EncryptionException;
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
public class CreditReportDownloadNotificationHandler extends DefaultCRPMessageHandler<CreditReportDownloadNotification> implements
        ICRPMessageHandler<CreditReportDownloadNotification> {

    private static final Logger log = LoggerFactory.getLogger(CreditReportDownloadNotificationHandler.class);

    @Autowired
    private ICRPMessageService crpMessageService;

    @Autowired
    private ICRPOutwardMessageService crpOutwardMessageService;

    @Override
    protected void processMessage(CRPMessage entity, CRPMessageRoot<CreditReportDownloadNotification> root) throws CRPServiceException {
        var noti = this.extractCRPBusinessDocument(root);
        if (noti == null) {
            return;
        }
        // The referenced request file name ties this report to the request that produced it; a
        // missing match is a hard failure, not a logged one.
        CRPMessageDTO crpMessage = this.crpMessageService.findByFileName(noti.getRefCreditReportReqFileName());
        if (crpMessage == null) {
            throw new CRPServiceException(ReturnCode.FIL00009);
        }
        // Set before the download, so the parent link stays on the entity even when a
        // ServiceException from the download is only logged below.
        entity.setParentMessageId(crpMessage.getMessageId());
        try {
            FileRecordDTO dto = this.downloadCreditReport(root);
            FileRecord file = FileRecordMapper.MAPPER.toEntity(dto);
            entity.setFileRecord(file);
        } catch (ServiceException e) {
            log.error("Failed on downloading the credit report with download notification [{}]", root.getMessageId(), e);
        }
    }

    @Override
    protected boolean isRequiredFurtherAction() {
        return true;
    }

    /**
     * Returns a DTO holding the still-encrypted report, or null when the trial decryption or
     * decompression fails. Download failures propagate after the upload record has been updated.
     */
    public FileRecordDTO downloadCreditReport(CRPMessageRoot<CreditReportDownloadNotification> root)
            throws ServiceException, CRPServiceException {
        CreditReportDownloadNotification notification = this.extractCRPBusinessDocument(root);
        FileSymmetricKeyDTO symmetricKey = this.extractSymmetricKey(root);

        CreditReportDownloadRequest request = new CreditReportDownloadRequest();
        request.setFileName(notification.getFileName());
        // The generatedBy value is copied unchanged from the notification into the request.
        request.setGeneratedBy(notification.getGeneratedBy());
        CRPMessageRoot<CreditReportDownloadRequest> downloadMessage = this.crpOutwardMessageService.constructOutwardCRPMessage(request,
                Arrays.asList(ParticipantCode.CRP.getCode()), null);

        // The lookup is repeated here, so the method finds the parent id even when it is called
        // without going through processMessage.
        CRPMessageDTO crpMessage = this.crpMessageService.findByFileName(notification.getRefCreditReportReqFileName());
        if (crpMessage == null) {
            throw new CRPServiceException(ReturnCode.FIL00009);
        }
        String parentMessageId = crpMessage.getMessageId();
        // Fetched before the download so that the error path has the submitted file's details for
        // the SFTP move.
        CRPFileUploadRequestDTO uploadRequest = this.crpFileUploadService.getCRPFileUploadRequestByMessageId(parentMessageId);
        byte[] reportBytes = null;
        try {
            reportBytes = this.crpOutwardMessageService.downloadFileFromCRP(downloadMessage, root.getMessageId());
        } catch (CRPServiceException e) {
            this.crpFileUploadService.markRecordStatusByMessageId(parentMessageId, MessageStatus.ERROR);
            // MOVED TO SUBMIT_ERROR FOLDER
            this.moveSftpSubmittedFile(uploadRequest, CRPSftpUploadType.SUBMIT_ERROR);
            throw e;
        }

        // build the file record.
        FileRecordDTO file = new FileRecordDTO();
        file.setFileName(notification.getFileName());
        file.setFileChecksum(notification.getFileChecksum());
        file.setFileSize(notification.getFileSize());
        // The upload time comes from the notification's last updated time, while the creation time
        // is the local time of receipt.
        file.setFileUploadTime(notification.getLastUpdatedTime());
        file.setCompressAlgorithm(notification.getDataCompression());
        file.setSuppFileInformation(notification.getSupplementaryFileInfos());
        file.setCreationTime(new Date());
        // The report is stored still encrypted and Base64-encoded; the symmetric key on the next
        // line is kept with it.
        file.setEncodedEncryptedFile(Base64.getEncoder().encodeToString(reportBytes));
        file.setSymmetricKey(symmetricKey);
        // decrypt and decompress the file.
        try {
            // The decrypted result is discarded, so this call only checks that the file can be
            // decrypted and decompressed; the returned DTO still holds the encrypted content.
            file.toDecryptedMultipartFile(false);
            return file;
        } catch (EncryptionException ee) {
            log.error("Failed to decryption the file [{}]", file.getFileName(), ee);
        } catch (CompressionException ce) {
            log.error("Failed to decompress the file [{}]", file.getFileName(), ce);
        }
        // Reached only after a logged decryption or decompression failure.
        return null;
    }

}
