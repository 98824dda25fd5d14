/*
 * Records CRP processing results for previously uploaded files. For each result in the
 * notification, it finds the upload message by file name and builds a FileProcessingResult
 * carrying the shared symmetric key. For inward messages it then test-decrypts the result, writes
 * it back to SFTP for file-system uploads, and moves the submitted file to COMPLETED, or to
 * SUBMIT_ERROR on failure. Each result is then saved and the upload request is marked COMPLETED
 * through the inherited crpFileUploadService.
 */
package com.gitlab.fenteto.crp.gateway.icl.message.handler.impl;

import com.gitlab.fenteto.crp.gateway.enum_type.ActionChannel;
import com.gitlab.fenteto.crp.gateway.icl.dao.FileProcessingResultDAO;
import com.gitlab.fenteto.crp.gateway.icl.dto.CRPFileUploadRequestDTO;
import com.gitlab.fenteto.crp.gateway.icl.dto.CRPMessageDTO;
import com.gitlab.fenteto.crp.gateway.icl.dto.FileSymmetricKeyDTO;
import com.gitlab.fenteto.crp.gateway.icl.entity.CRPMessage;
import com.gitlab.fenteto.crp.gateway.icl.entity.FileProcessingResult;
import com.gitlab.fenteto.crp.gateway.icl.entity.FileSymmetricKey;
import com.gitlab.fenteto.crp.gateway.icl.enum_type.MessageStatus;
import com.gitlab.fenteto.crp.gateway.icl.exception.CRPServiceException;
import com.gitlab.fenteto.crp.gateway.icl.message.handler.ICRPMessageHandler;
import com.gitlab.fenteto.crp.gateway.icl.message.model.FileResult;
import com.gitlab.fenteto.crp.gateway.icl.message.model.common.CRPMessageRoot;
import com.gitlab.fenteto.crp.gateway.icl.message.model.enum_type.ReturnCode;
import com.gitlab.fenteto.crp.gateway.icl.message.model.notification.DataFileProcessingResultNotification;
import com.gitlab.fenteto.crp.gateway.icl.service.ICRPMessageService;
import com.gitlab.fenteto.crp.gateway.sftp.enum_type.CRPSftpUploadType;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class DataFileProcessingResultNotificationHandler extends AbstractFileProcessingResultMessageHandler<DataFileProcessingResultNotification> implements
        ICRPMessageHandler<DataFileProcessingResultNotification> {
    @Autowired
    private ICRPMessageService crpMessageService;

    @Autowired
    private FileProcessingResultDAO fileProcessingResultDAO;

    @Override
    protected void processMessage(CRPMessage entity, CRPMessageRoot<DataFileProcessingResultNotification> root) throws CRPServiceException {
        DataFileProcessingResultNotification noti = extractCRPBusinessDocument(root);
        if (noti == null) {
            return;
        }

        // One key object is built once and shared by every result in the loop; a root without a
        // symmetric key fails here when the passphrase is read.
        FileSymmetricKeyDTO symmetricKey = extractSymmetricKey(root);
        FileSymmetricKey symKey = new FileSymmetricKey();
        symKey.setPassphrase(symmetricKey.getPassphrase());
        symKey.setType(symmetricKey.getType());

        List<FileResult> fileResults = noti.getFileResults();

        // A null or empty result list ends processing after the key has been extracted, with
        // nothing saved.
        if (fileResults == null || fileResults.isEmpty()) {
            return;
        }

        for (FileResult fileResult : fileResults) {
            String fileName = fileResult.getFileName();

            // An unknown file name throws FIL00009; results handled in earlier iterations have
            // already been saved and marked by then.
            CRPMessageDTO crpMessage = crpMessageService.findByFileName(fileName);
            if (crpMessage == null) {
                throw new CRPServiceException(ReturnCode.FIL00009);
            }
            String parentMessageId = crpMessage.getMessageId();
            // The parent is overwritten on each pass, so with several results the entity ends up
            // linked to the last result's upload message.
            entity.setParentMessageId(parentMessageId);

            FileProcessingResult result = new FileProcessingResult();
            result.setMessageId(entity.getMessageId());
            result.setFileName(fileName);
            result.setFileVersion(fileResult.getFileVersion());
            result.setDataFileName(fileResult.getDataFileName());
            result.setDataFormat(fileResult.getDataMimeType());
            result.setCompressAlgorithm(fileResult.getDataCompression());
            result.setEncodedEncryptedData(fileResult.getEncryptedData());
            result.setOriginalMessageId(parentMessageId);
            result.setSymmetricKey(symKey);

            // Get CRPFileUploadRequest by parent message ID
            CRPFileUploadRequestDTO uploadRequest = crpFileUploadService.getCRPFileUploadRequestByMessageId(parentMessageId);
            // Only inward messages are test-decrypted and have their SFTP files moved; other
            // messages have the result saved directly.
            if (entity.isInwardMessage()) {
                byte[] decryptedBytes = null;
                try {
                    // On failure the upload request is marked ERROR and the file moved to
                    // SUBMIT_ERROR, then the exception is rethrown, so this result is not saved
                    // and later results are not processed.
                    decryptedBytes = testFileProcessingResult(result);
                } catch (CRPServiceException e) {
                    // Use parentMessageId to update CRPFileUploadRequest status
                    crpFileUploadService.markRecordStatusByMessageId(parentMessageId, MessageStatus.ERROR);
                    // Move to SUBMIT_ERROR directory
                    moveSftpSubmittedFile(uploadRequest, CRPSftpUploadType.SUBMIT_ERROR);
                    throw e;
                }

                // Put the decrypted result back to SFTP for file system submissions
                if (uploadRequest.getChannel() == ActionChannel.FILE_SYSTEM) {
                    putSftpReceivedFile(uploadRequest.getDepartmentCode(), fileName, decryptedBytes);
                }

                // Move to COMPLETED directory
                moveSftpSubmittedFile(uploadRequest, CRPSftpUploadType.COMPLETED);
            }

            // Saving precedes the COMPLETED mark, so a failed save leaves the upload request
            // unmarked.
            fileProcessingResultDAO.save(result);
            // Use parentMessageId to update CRPFileUploadRequest status
            crpFileUploadService.markRecordStatusByMessageId(parentMessageId, MessageStatus.COMPLETED);
        }
    }
}
