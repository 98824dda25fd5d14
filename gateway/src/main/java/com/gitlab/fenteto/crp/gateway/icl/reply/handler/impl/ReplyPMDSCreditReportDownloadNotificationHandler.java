/*
 * Replies to a PMDS credit report download notification, using the PMDS download handler and
 * result type. When the message carries no file record, it downloads the report, and it keeps the
 * file only if it decrypts. It then sends a PMDS processing result whose one file entry holds a
 * status text encrypted with a fresh passphrase for the message source. Afterwards it marks the
 * message replied and its upload record completed. It writes the decrypted report to SFTP for
 * file-system uploads and moves the submitted file to the completed area. Decrypt and decompress
 * failures still yield a reply carrying a failure text.
 */
package com.gitlab.fenteto.crp.gateway.icl.reply.handler.impl;

import com.gitlab.fenteto.crp.gateway.compression.exception.CompressionException;
import com.gitlab.fenteto.crp.gateway.encryption.exception.EncryptionException;
import com.gitlab.fenteto.crp.gateway.encryption.utils.CRPEncryptionUtils;
import com.gitlab.fenteto.crp.gateway.enum_type.ActionChannel;
import com.gitlab.fenteto.crp.gateway.exception.ServiceException;
import com.gitlab.fenteto.crp.gateway.icl.constant.CRPServiceApiResponseCode;
import com.gitlab.fenteto.crp.gateway.icl.dto.CRPMessageDTO;
import com.gitlab.fenteto.crp.gateway.icl.dto.FileRecordDTO;
import com.gitlab.fenteto.crp.gateway.icl.enum_type.MessageStatus;
import com.gitlab.fenteto.crp.gateway.icl.exception.CRPServiceException;
import com.gitlab.fenteto.crp.gateway.icl.message.handler.impl.PMDSCreditReportDownloadNotificationHandler;
import com.gitlab.fenteto.crp.gateway.icl.message.model.FileResult;
import com.gitlab.fenteto.crp.gateway.icl.message.model.notification.PMDSCreditReportDownloadNotification;
import com.gitlab.fenteto.crp.gateway.icl.message.model.notification.PMDSCreditReportProcessingResultNotification;
import com.gitlab.fenteto.crp.gateway.icl.reply.handler.ICRPReplyMessageHandler;
import com.gitlab.fenteto.crp.gateway.icl.service.ICRPFileUploadService;
import com.gitlab.fenteto.crp.gateway.icl.service.ICRPOutwardMessageService;
import com.gitlab.fenteto.crp.gateway.sftp.enum_type.CRPSftpUploadType;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ReplyPMDSCreditReportDownloadNotificationHandler
        extends AbstractCRPReplyMessageHandler<PMDSCreditReportDownloadNotification>
        implements ICRPReplyMessageHandler<PMDSCreditReportDownloadNotification> {

    private static final Logger log = LoggerFactory.getLogger(ReplyPMDSCreditReportDownloadNotificationHandler.class);

    @Autowired
    private ICRPFileUploadService crpFileUploadService;
    @Autowired
    private ICRPOutwardMessageService crpOutwardMessageService;
    @Autowired
    private PMDSCreditReportDownloadNotificationHandler pmdsCreditReportDownloadNotificationHandler;

    @Override
    public void processReply(CRPMessageDTO message) throws ServiceException {
        var parentMessageId = message.getMessageId();
        // A message that already carries a file record skips the download entirely.
        if (message.getFileRecord() == null) {
            try {
                this.downloadCreditReport(message);
            } catch (ServiceException se) {
                log.error("Failed on downloading the Credit Report from CRP", se);
                throw se;
            }
        }
        var fileRecord = message.getFileRecord();
        byte[] decryptedBytes = null;
        String fileName, returnData;
        // A null record here covers three cases: the download returned nothing, decryption failed,
        // or decompression failed during the download step.
        if (fileRecord == null) {
            var messageRoot = this.getCRPMessageRoot(message);
            var notification = this.extractCRPBusinessDocument(messageRoot);
            fileName = notification.getFileName();
            returnData = "The credit report cannot be downloaded";
        } else {
            fileName = fileRecord.getFileName();
            try {
                // Passes true, while the non-PMDS handler passes false to the same call; the reply
                // text names the file on success, for example "The PMDS credit report r.csv is
                // accepted".
                decryptedBytes = message.getFileRecord().getDecryptedFile(true);
                returnData = String.format("The PMDS credit report %s is accepted", fileName);
            } catch (EncryptionException ee) {
                log.warn("Failed on decrypting the fileRecord [{}]", fileRecord.getId());
                returnData = "Fail the decrypt the credit report";
            } catch (CompressionException ce) {
                log.warn("Failed on decompressing the fileRecord [{}]", fileRecord.getId());
                returnData = "Fail the decompress the credit report";
            }
        }

        var result = new PMDSCreditReportProcessingResultNotification();
        List<FileResult> fileResults = new ArrayList<>();
        var fileResult = new FileResult();
        fileResult.setFileName(fileName);
        fileResult.setDataMimeType("text/plain");
        fileResult.setDataCompression(null);
        // One recipient list feeds both the key encryption and the outward message, so the
        // encrypted keys match the addressees.
        var targetedCRAs = Arrays.asList(message.getSource());
        var passphrase = CRPEncryptionUtils.generatePassphraseForSymmetricKey();
        var keys = crpFileService.encryptSymmetricKeys(passphrase, targetedCRAs);
        // The status text is encrypted with the passphrase and Base64-encoded; the passphrase
        // itself travels only inside the encrypted keys built above.
        var encrypted = CRPEncryptionUtils.encrypt(passphrase, returnData.getBytes());
        fileResult.setEncryptedData(Base64.getEncoder().encodeToString(encrypted));
        fileResults.add(fileResult);
        result.setFileResults(fileResults);
        var replyMessage = crpOutwardMessageService.constructOutwardCRPMessage(result, targetedCRAs, keys);
        // If sending throws, process marks the message as error and the replied and completed
        // statuses below are never set.
        crpOutwardMessageService.sendMessageToCRP(replyMessage, null, parentMessageId);
        crpMessageService.markCRPMessageReplied(parentMessageId);
        crpFileUploadService.markRecordStatusByMessageId(message.getParentMessageId(), MessageStatus.COMPLETED);

        // The upload request is looked up by the parent message id, not by this message's own id
        // held in parentMessageId.
        var uploadRequest = crpFileUploadService.getCRPFileUploadRequestByMessageId(message.getParentMessageId());
        if (uploadRequest.getChannel() == ActionChannel.FILE_SYSTEM) {
            if (decryptedBytes != null) {
                putSftpReceivedFile(uploadRequest.getDepartmentCode(), fileName, decryptedBytes);
            }
        }
        // Runs for every channel, including when no decrypted bytes were written.
        moveSftpSubmittedFile(uploadRequest, CRPSftpUploadType.COMPLETED);
    }

    /**
     * Any CRPServiceException from the PMDS download is wrapped as a ServiceException with text
     * "[code] message" built by MessageFormat.
     */
    private void downloadCreditReport(CRPMessageDTO message) throws ServiceException {
        var parentMessageId = message.getMessageId();
        var messageRoot = this.getCRPMessageRoot(message);
        FileRecordDTO file;
        try {
            file = pmdsCreditReportDownloadNotificationHandler.downloadCreditReport(messageRoot);
        } catch (CRPServiceException e) {
            throw new ServiceException(CRPServiceApiResponseCode.CRP_RESPONSED_FAILED,
                MessageFormat.format("[{0}] {1}", e.getErrorCode().getCode(), e.getErrorMsg()), e);
        }
        // A null download leaves the file record unset, so processReply falls back to the
        // notification's file name.
        if (file == null) {
            return;
        }
        try {
            // Binding and attaching happen only after this call succeeds, so a file that cannot be
            // decrypted or decompressed is never bound to the message.
            file.toDecryptedMultipartFile(true);
            crpMessageService.bindDownloadFileToCRPMessage(parentMessageId, file);
            message.setFileRecord(file);
        } catch (EncryptionException ee) {
            log.error("Failed to decryption the file [{}]", file.getFileName());
        } catch (CompressionException ce) {
            log.error("Failed to decompress the file [{}]", file.getFileName());
        }
    }
}
