/*
 * Handles a PMDS credit report download notification in the same way as the plain credit report
 * handler, but uses the PMDS request and notification types. processMessage resolves the
 * originating outbound message from the referenced request file name and throws FIL00009 when
 * there is no match. It sets that message as the entity's parent, then maps the DTO from
 * downloadCreditReport into a FileRecord. The download is addressed to the CRP participant. If it
 * fails, the matching upload record is marked ERROR and its submitted SFTP file is moved to
 * SUBMIT_ERROR before the exception is rethrown. A successful download is stored encrypted in a
 * FileRecordDTO and accepted only if a trial decryption and decompression succeeds.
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
public class PMDSCreditReportDownloadNotificationHandler
        extends DefaultCRPMessageHandler<PMDSCreditReportDownloadNotification>
        implements ICRPMessageHandler<PMDSCreditReportDownloadNotification> {

    private static final Logger log = LoggerFactory.getLogger(PMDSCreditReportDownloadNotificationHandler.class);

    @Autowired
    private ICRPMessageService crpMessageService;

    @Autowired
    private ICRPOutwardMessageService crpOutwardMessageService;

    /**
     * Only ServiceException and its subtypes are swallowed here; the missing-parent
     * CRPServiceException thrown above reaches the caller.
     */
    @Override
    protected void processMessage(CRPMessage entity, CRPMessageRoot<PMDSCreditReportDownloadNotification> root) throws CRPServiceException {
        var noti = this.extractCRPBusinessDocument(root);
        // Without a business document there is nothing to link or download, so the entity is left
        // unchanged.
        if (noti == null) {
            return;
        }
        CRPMessageDTO crpMessage = this.crpMessageService.findByFileName(noti.getRefCreditReportReqFileName());
        if (crpMessage == null) {
            throw new CRPServiceException(ReturnCode.FIL00009);
        }
        // The parent id is recorded before the download is attempted, so it is kept even when the
        // download fails and is only logged.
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
     * Builds and sends the download request, records failures against the parent upload record,
     * and returns the wrapped file. It returns null when the file cannot be decrypted or
     * decompressed.
     */
    public FileRecordDTO downloadCreditReport(CRPMessageRoot<PMDSCreditReportDownloadNotification> root)
            throws ServiceException, CRPServiceException {
        PMDSCreditReportDownloadNotification notification = this.extractCRPBusinessDocument(root);
        FileSymmetricKeyDTO symmetricKey = this.extractSymmetricKey(root);

        PMDSCreditReportDownloadRequest request = new PMDSCreditReportDownloadRequest();
        request.setFileName(notification.getFileName());
        request.setGeneratedBy(notification.getGeneratedBy());
        // The recipient list holds only the CRP participant code.
        CRPMessageRoot<PMDSCreditReportDownloadRequest> downloadMessage =
                this.crpOutwardMessageService.constructOutwardCRPMessage(request,
                        Arrays.asList(ParticipantCode.CRP.getCode()), null);

        // Repeats the parent lookup so the method also works when it is called directly.
        CRPMessageDTO crpMessage = this.crpMessageService.findByFileName(notification.getRefCreditReportReqFileName());
        if (crpMessage == null) {
            throw new CRPServiceException(ReturnCode.FIL00009);
        }
        String parentMessageId = crpMessage.getMessageId();
        // Loaded ahead of the download because the error branch needs it to move the submitted
        // file.
        CRPFileUploadRequestDTO uploadRequest = this.crpFileUploadService
                .getCRPFileUploadRequestByMessageId(parentMessageId);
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
        // The notification's last updated time is stored as the upload time, and the local time of
        // receipt is stored as the creation time.
        file.setFileUploadTime(notification.getLastUpdatedTime());
        file.setCompressAlgorithm(notification.getDataCompression());
        // Supplementary file information from the notification is carried into the record
        // unchanged.
        file.setSuppFileInformation(notification.getSupplementaryFileInfos());
        file.setCreationTime(new Date());
        // The content stays encrypted and Base64-encoded; decryption depends on the symmetric key
        // stored next.
        file.setEncodedEncryptedFile(Base64.getEncoder().encodeToString(reportBytes));
        file.setSymmetricKey(symmetricKey);
        // decrypt and decompress the file.
        try {
            // The decrypted file is not kept; the call only verifies the file, and success returns
            // the DTO with its encrypted content.
            file.toDecryptedMultipartFile(false);
            return file;
        } catch (EncryptionException ee) {
            log.error("Failed to decryption the file [{}]", file.getFileName(), ee);
        } catch (CompressionException ce) {
            log.error("Failed to decompress the file [{}]", file.getFileName(), ce);
        }
        // Reached only when decryption or decompression has failed and been logged.
        return null;
    }

}
