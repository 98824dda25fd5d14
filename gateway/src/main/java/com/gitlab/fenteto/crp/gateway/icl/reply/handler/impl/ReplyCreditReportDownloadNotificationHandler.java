/*
 * Replies to a credit report download notification. If the message has no file record, the report
 * is downloaded first and then decrypted. The reply is a processing result with one file entry
 * carrying an encrypted status text. After sending, the incoming message is marked replied and the
 * related upload record completed. File-system uploads also get the decrypted report written to
 * the department's SFTP received area. A failed download, decryption or decompression still
 * produces a reply with a failure text, while a ServiceException from the download aborts the
 * reply and is rethrown to process.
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
import com.gitlab.fenteto.crp.gateway.icl.message.handler.impl.CreditReportDownloadNotificationHandler;
import com.gitlab.fenteto.crp.gateway.icl.message.model.FileResult;
import com.gitlab.fenteto.crp.gateway.icl.message.model.notification.CreditReportDownloadNotification;
import com.gitlab.fenteto.crp.gateway.icl.message.model.notification.CreditReportProcessingResultNotification;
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
public class ReplyCreditReportDownloadNotificationHandler
        extends AbstractCRPReplyMessageHandler<CreditReportDownloadNotification>
        implements ICRPReplyMessageHandler<CreditReportDownloadNotification> {

    private static final Logger log = LoggerFactory.getLogger(ReplyCreditReportDownloadNotificationHandler.class);

    @Autowired
    private ICRPFileUploadService crpFileUploadService;
    @Autowired
    private ICRPOutwardMessageService crpOutwardMessageService;
    @Autowired
    private CreditReportDownloadNotificationHandler creditReportDownloadNotificationHandler;

    @Override
    protected void processReply(CRPMessageDTO message) throws ServiceException {
        var parentMessageId = message.getMessageId();
        // Download runs only when no file record is attached; it can return with the record still
        // null, which the branch below handles.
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
        // No file record means the download gave nothing usable, so the file name comes from the
        // notification in the message body instead.
        if (fileRecord == null) {
            var messageRoot = this.getCRPMessageRoot(message);
            var notification = this.extractCRPBusinessDocument(messageRoot);
            fileName = notification.getFileName();
            returnData = "The credit report cannot be downloaded";
        } else {
            fileName = fileRecord.getFileName();
            try {
                // On failure decryptedBytes stays null, so nothing is written to SFTP later, but
                // the reply still goes out with the failure text.
                decryptedBytes = fileRecord.getDecryptedFile(false);
                returnData = String.format("The credit report %s is accepted", fileName);
            } catch (EncryptionException ee) {
                log.warn("Failed on decrypting the fileRecord [{}]", fileRecord.getId());
                returnData = "Fail the decrypt the credit report";
            } catch (CompressionException ce) {
                log.warn("Failed on decompressing the fileRecord [{}]", fileRecord.getId());
                returnData = "Fail the decompress the credit report";
            }
        }

        var result = new CreditReportProcessingResultNotification();
        List<FileResult> fileResults = new ArrayList<>();
        var fileResult = new FileResult();
        fileResult.setFileName(fileName);
        fileResult.setDataMimeType("text/plain");
        fileResult.setDataCompression(null);
        // The same recipient list, built from the message source, both encrypts the fresh
        // passphrase into keys and addresses the reply, so the two stay in step.
        var targetedCRAs = Arrays.asList(message.getSource());
        var passphrase = CRPEncryptionUtils.generatePassphraseForSymmetricKey();
        var keys = crpFileService.encryptSymmetricKeys(passphrase, targetedCRAs);
        var encrypted = CRPEncryptionUtils.encrypt(passphrase, returnData.getBytes());
        fileResult.setEncryptedData(Base64.getEncoder().encodeToString(encrypted));
        fileResults.add(fileResult);
        result.setFileResults(fileResults);
        var replyMessage = crpOutwardMessageService.constructOutwardCRPMessage(result, targetedCRAs, keys);
        // Sending comes before the status updates, so if it throws, process marks the message as
        // error and neither status below changes.
        crpOutwardMessageService.sendMessageToCRP(replyMessage, null, parentMessageId);
        crpMessageService.markCRPMessageReplied(parentMessageId);
        // parentMessageId above is this message's own id, while the upload record is found by
        // message.getParentMessageId(), a different field.
        crpFileUploadService.markRecordStatusByMessageId(message.getParentMessageId(), MessageStatus.COMPLETED);

        var uploadRequest = crpFileUploadService.getCRPFileUploadRequestByMessageId(message.getParentMessageId());
        // Only file-system uploads with a decrypted report get the file written back; the
        // submitted file is moved to COMPLETED for every channel.
        if (uploadRequest.getChannel() == ActionChannel.FILE_SYSTEM) {
            if (decryptedBytes != null) {
                putSftpReceivedFile(uploadRequest.getDepartmentCode(), fileName, decryptedBytes);
            }
        }
        moveSftpSubmittedFile(uploadRequest, CRPSftpUploadType.COMPLETED);
    }

    /**
     * Fetches the report the notification names and attaches it only if it decrypts; a
     * CRPServiceException becomes a ServiceException whose text, for code E1 and message timeout,
     * reads "[E1] timeout".
     */
    private void downloadCreditReport(CRPMessageDTO message) throws ServiceException {
        var parentMessageId = message.getMessageId();
        var messageRoot = this.getCRPMessageRoot(message);
        FileRecordDTO file;
        try {
            file = creditReportDownloadNotificationHandler.downloadCreditReport(messageRoot);
        } catch (CRPServiceException e) {
            throw new ServiceException(CRPServiceApiResponseCode.CRP_RESPONSED_FAILED,
                MessageFormat.format("[{0}] {1}", e.getErrorCode().getCode(), e.getErrorMsg()), e);
        }
        if (file == null) {
            return;
        }
        try {
            // Acts as a check: if this throws, binding and setFileRecord are skipped and the
            // failure is only logged, so processReply replies that the report cannot be
            // downloaded.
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
