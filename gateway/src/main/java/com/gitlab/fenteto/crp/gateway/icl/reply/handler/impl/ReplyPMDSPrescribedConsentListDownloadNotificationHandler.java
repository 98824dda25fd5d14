/*
 * Answers a CRP notification that a PMDS prescribed consent list is ready by downloading the list,
 * checking that it decrypts and decompresses, and sending the sender an encrypted plain-text
 * status reply. processReply drives the flow. It calls downloadPMDSPrescribedConsentList only when
 * the message has no file record yet, and that helper attaches the file to the message only when
 * decryption succeeds. Whether a file record exists afterwards then picks the reply text. Once the
 * reply is sent, the incoming message is marked replied and the upload record for its parent
 * message id is set to COMPLETED.
 */
package com.gitlab.fenteto.crp.gateway.icl.reply.handler.impl;

import com.gitlab.fenteto.crp.gateway.compression.exception.CompressionException;
import com.gitlab.fenteto.crp.gateway.encryption.exception.EncryptionException;
import com.gitlab.fenteto.crp.gateway.encryption.utils.CRPEncryptionUtils;
import com.gitlab.fenteto.crp.gateway.exception.ServiceException;
import com.gitlab.fenteto.crp.gateway.icl.constant.CRPServiceApiResponseCode;
import com.gitlab.fenteto.crp.gateway.icl.dto.CRPMessageDTO;
import com.gitlab.fenteto.crp.gateway.icl.dto.FileRecordDTO;
import com.gitlab.fenteto.crp.gateway.icl.enum_type.MessageStatus;
import com.gitlab.fenteto.crp.gateway.icl.exception.CRPServiceException;
import com.gitlab.fenteto.crp.gateway.icl.message.handler.impl.PMDSPrescribedConsentListDownloadNotificationHandler;
import com.gitlab.fenteto.crp.gateway.icl.message.model.FileResult;
import com.gitlab.fenteto.crp.gateway.icl.message.model.common.CRPMessageRoot;
import com.gitlab.fenteto.crp.gateway.icl.message.model.common.EncryptedSymmetricKey;
import com.gitlab.fenteto.crp.gateway.icl.message.model.notification.PMDSPrescribedConsentListDownloadNotification;
import com.gitlab.fenteto.crp.gateway.icl.message.model.notification.PMDSPrescribedConsentListProcessingResultNotification;
import com.gitlab.fenteto.crp.gateway.icl.reply.handler.ICRPReplyMessageHandler;
import com.gitlab.fenteto.crp.gateway.icl.service.ICRPFileUploadService;
import com.gitlab.fenteto.crp.gateway.icl.service.ICRPOutwardMessageService;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Spring component typed on PMDSPrescribedConsentListDownloadNotification; crpMessageService,
 * crpFileService, getCRPMessageRoot and extractCRPBusinessDocument are inherited from the abstract
 * superclass.
 */
@Component
public class ReplyPMDSPrescribedConsentListDownloadNotificationHandler
        extends AbstractCRPReplyMessageHandler<PMDSPrescribedConsentListDownloadNotification>
        implements ICRPReplyMessageHandler<PMDSPrescribedConsentListDownloadNotification> {
    private static final Logger log = LoggerFactory.getLogger(ReplyPMDSPrescribedConsentListDownloadNotificationHandler.class);

    /**
     * Used only at the end, to flag the related upload record as COMPLETED.
     */
    @Autowired
    private ICRPFileUploadService crpFileUploadService;

    /**
     * Builds the reply envelope around the result and the encrypted keys, then sends it to CRP.
     */
    @Autowired
    private ICRPOutwardMessageService crpOutwardMessageService;

    /**
     * Performs the actual download from CRP; the private helper translates its CRPServiceException
     * into a ServiceException.
     */
    @Autowired
    private PMDSPrescribedConsentListDownloadNotificationHandler notificationHandler;

    /**
     * {@inheritDoc}
     */
    @Override
    public void processReply(CRPMessageDTO message) throws ServiceException {
        // This is the incoming message's own id. The reply is sent with it as parent and it is the
        // id marked replied, unlike getParentMessageId, which the last line uses for the upload
        // record.
        String parentMessageId = message.getMessageId();

        // A message that already carries a file record skips the download. A ServiceException is
        // logged and rethrown, so no reply is sent and nothing is marked.
        if (message.getFileRecord() == null) {
            try {
                this.downloadPMDSPrescribedConsentList(message);
            } catch (ServiceException se) {
                log.error("Failed on downloading the PMDS Prescribed Consent List from CRP", se);
                throw se;
            }
        }

        String fileName;
        String returnData;
        // Checked again because the download can leave the record unset. A null file from CRP, a
        // failed decryption or a failed decompression all do this, and each ends in the "cannot be
        // downloaded" text, with the name read from the notification itself.
        if (message.getFileRecord() == null) {
            CRPMessageRoot<PMDSPrescribedConsentListDownloadNotification> messageRoot = this
                    .getCRPMessageRoot(message);
            PMDSPrescribedConsentListDownloadNotification notification = this
                    .extractCRPBusinessDocument(messageRoot);
            fileName = notification.getFileName();
            returnData = "The prescribed consent list cannot be downloaded";
        } else {
            FileRecordDTO fileRecord = message.getFileRecord();
            fileName = fileRecord.getFileName();

            try {
                // The decrypted content is discarded, because the call only tests that the stored
                // file still decrypts and decompresses. Each failure maps to its own reply text,
                // so returnData is set on every path.
                fileRecord.getDecryptedFile(true);
                returnData = "The PMDS prescribed consent list " + fileName + " is accepted";
            } catch (EncryptionException ee) {
                log.warn("Failed on decrypting the fileRecord [{}]", fileRecord.getId());
                returnData = "Fail the decrypt the prescribed consent list";
            } catch (CompressionException ce) {
                log.warn("Failed on decompressing the fileRecord [{}]", fileRecord.getId());
                returnData = "Fail the decompress the prescribed consent list";
            }
        }

        // The reply holds exactly one FileResult: plain, uncompressed text addressed only to the
        // CRA that sent the notification.
        PMDSPrescribedConsentListProcessingResultNotification result = new PMDSPrescribedConsentListProcessingResultNotification();
        List<FileResult> fileResults = new ArrayList<>();
        FileResult fileResult = new FileResult();
        fileResult.setFileName(fileName);
        fileResult.setDataMimeType("text/plain");
        fileResult.setDataCompression(null);
        List<String> targetedCRAs = Arrays.asList(message.getSource());
        // A fresh passphrase per reply is encrypted for each targeted CRA into keys and also
        // encrypts the status text, whose ciphertext is Base64-encoded into the result.
        byte[] passphrase = CRPEncryptionUtils.generatePassphraseForSymmetricKey();
        List<EncryptedSymmetricKey> keys = crpFileService.encryptSymmetricKeys(passphrase, targetedCRAs);
        byte[] encrypted = CRPEncryptionUtils.encrypt(passphrase, returnData.getBytes());
        fileResult.setEncryptedData(Base64.getEncoder().encodeToString(encrypted));
        fileResults.add(fileResult);
        result.setFileResults(fileResults);
        CRPMessageRoot<PMDSPrescribedConsentListProcessingResultNotification> replyMessage = crpOutwardMessageService
                .constructOutwardCRPMessage(result, targetedCRAs, keys);
        // Both marks happen only after the send returns, so an exception from sending leaves the
        // message unreplied and the upload record unchanged.
        crpOutwardMessageService.sendMessageToCRP(replyMessage, null, parentMessageId);
        crpMessageService.markCRPMessageReplied(parentMessageId);
        crpFileUploadService.markRecordStatusByMessageId(message.getParentMessageId(), MessageStatus.COMPLETED);
    }

    /**
     * Downloads the list from CRP and, if it can be decrypted, binds it to the message.
     */
    private void downloadPMDSPrescribedConsentList(CRPMessageDTO message) throws ServiceException {
        // Holds this message's own id, which the downloaded file is bound to.
        String parentMessageId = message.getMessageId();
        CRPMessageRoot<PMDSPrescribedConsentListDownloadNotification> messageRoot = this
                .getCRPMessageRoot(message);

        FileRecordDTO file;
        try {
            file = notificationHandler.downloadPMDSPrescribedConsentList(messageRoot);
        } catch (CRPServiceException e) {
            // Wraps the CRP failure with its code and text; for example, code E12 with message
            // "file expired" becomes "[E12] file expired" under CRP_RESPONSED_FAILED.
            throw new ServiceException(CRPServiceApiResponseCode.CRP_RESPONSED_FAILED,
                    MessageFormat.format("[{0}] {1}", e.getErrorCode().getCode(), e.getErrorMsg()), e);
        }

        // A missing file is not an error here. The message keeps no record, and processReply
        // replies with the failure text.
        if (file == null) {
            return;
        }

        try {
            // Decryption is tried before binding, so a file that cannot be read is neither bound
            // nor set on the message. Such failures are only logged and not rethrown.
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
