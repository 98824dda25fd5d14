/*
 * Handles a DCR file download notification by fetching the announced file from CRP and attaching
 * its record to the stored message entity. processMessage copies the DCR reference and initiator
 * onto the entity, then calls downloadDCRFile. That method sends a download request addressed to
 * the CRP participant and wraps the returned encrypted bytes, Base64 encoded, in a FileRecordDTO
 * built from the notification metadata. It also sends a DCR receive notification and checks the
 * file by decrypting and decompressing it, writing the plain bytes to SFTP with a "dcr_" prefix.
 * Unlike the data file handler, it answers true to isRequiredFurtherAction.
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
import com.gitlab.fenteto.crp.gateway.icl.message.model.enum_type.ActionType;
import com.gitlab.fenteto.crp.gateway.icl.message.model.enum_type.FileAction;
import com.gitlab.fenteto.crp.gateway.icl.message.model.notification.DCRFileDownloadNotification;
import com.gitlab.fenteto.crp.gateway.icl.message.model.request.DCRFileDownloadRequest;
import com.gitlab.fenteto.crp.gateway.icl.notification.service.CRPNotificationService;
import com.gitlab.fenteto.crp.gateway.icl.service.ICRPOutwardMessageService;

import java.io.IOException;
import java.util.Arrays;
import java.util.Base64;

import lombok.extern.slf4j.Slf4j;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.web.multipart.MultipartFile;

@Component
@Slf4j
public class DCRFileDownloadNotificationHandler extends DefaultCRPMessageHandler<DCRFileDownloadNotification> implements
        ICRPMessageHandler<DCRFileDownloadNotification> {
    @Autowired
    private ICRPOutwardMessageService crpOutwardMessageService;

    @Autowired
    private CRPNotificationService crpNotificationService;

    @Override
    protected void processMessage(CRPMessage entity, CRPMessageRoot<DCRFileDownloadNotification> root) throws CRPServiceException {
        // A root with no business document ends processing here and leaves the entity untouched.
        DCRFileDownloadNotification dcrNotification = extractCRPBusinessDocument(root);
        if (dcrNotification == null) {
            return;
        }
        // The DCR fields are set before the download, so they stay on the entity even when the
        // download below fails.
        entity.setDcrReferenceId(dcrNotification.getDcrRefId());
        entity.setDcrInitiator(dcrNotification.getDcrInitiator());

        // A ServiceException from the download is logged and swallowed, so the message is still
        // processed, just without a file record; a CRPServiceException propagates to the caller.
        try {
            FileRecordDTO dto = downloadDCRFile(root);
            FileRecord file = FileRecordMapper.MAPPER.toEntity(dto);
            entity.setFileRecord(file);
        } catch (ServiceException e) {
            log.error("Failed on downloading the data file with download notification [{}]", root.getMessageId(), e);
        }
    }

    @Override
    protected boolean isRequiredFurtherAction() {
        return true;
    }

    /**
     * Download specific version of data file according to the DCR download notification
     *
     * @param root The notification to trigger downloading the data file
     * @return The downloaded data file information, or null if the file cannot be decrypted or decompressed
     */
    public FileRecordDTO downloadDCRFile(CRPMessageRoot<DCRFileDownloadNotification> root) throws ServiceException,
            CRPServiceException {
        // The notification is dereferenced below without a null check, so a direct caller must
        // pass a root whose business document is present.
        DCRFileDownloadNotification notification = extractCRPBusinessDocument(root);
        FileSymmetricKeyDTO symmetricKey = extractSymmetricKey(root);

        DCRFileDownloadRequest request = new DCRFileDownloadRequest();
        request.setFileName(notification.getFileName());
        request.setFileVersion(notification.getFileVersion());
        request.setDcrRefId(notification.getDcrRefId());
        request.setDcrInitiator(notification.getDcrInitiator());

        // The request carries the file name, version and DCR reference, and is addressed only to
        // the CRP participant code.
        CRPMessageRoot<DCRFileDownloadRequest> downloadMessage = crpOutwardMessageService.constructOutwardCRPMessage(request,
                Arrays.asList(ParticipantCode.CRP.getCode()), null);

        // The id of the triggering notification is passed along with the outgoing request; the
        // call returns the still-encrypted file content.
        byte[] reportBytes = crpOutwardMessageService.downloadFileFromCRP(downloadMessage, root.getMessageId());

        FileRecordDTO file = new FileRecordDTO();
        file.setFileName(notification.getFileName());
        file.setFileChecksum(notification.getFileChecksum());
        file.setFileVersion(notification.getFileVersion());
        file.setFileSize(notification.getFileSize());
        // ActionType is mapped to FileAction by constant name, so valueOf throws
        // IllegalArgumentException if FileAction has no constant of the same name; a null action
        // type leaves the file action unset.
        ActionType actionType = notification.getActionType();
        if (actionType != null) {
            file.setFileAction(FileAction.valueOf(actionType.name()));
        }
        file.setFileUploadTime(notification.getFileUploadDateTime());
        file.setDataFormat(notification.getDataMimeType());
        file.setCompressAlgorithm(notification.getDataCompression());
        file.setCreationTime(notification.getDcrCreationDateTime());
        // The file is kept encrypted and Base64 encoded, with the symmetric key attached so that
        // toDecryptedMultipartFile can decrypt it later.
        file.setEncodedEncryptedFile(Base64.getEncoder().encodeToString(reportBytes));
        file.setSymmetricKey(symmetricKey);

        // The receive notification is sent before the decrypt check, so it goes out even if
        // decryption fails later; any exception is logged only, and the download still proceeds.
        try {
            crpNotificationService.sendDcrReceiveNotification(root.getMessageId(), notification.getDcrRefId(),
                    notification.getDcrInitiator(), notification.getDcrCreationDateTime());
        } catch (Exception e) {
            log.error("Failed to send DCR receive notification for messageId: {}", root.getMessageId(), e);
        }

        try {
            // Decryption or decompression failure jumps to the outer catch blocks, and the method
            // then returns null instead of the record.
            MultipartFile decryptedMultipartFile = file.toDecryptedMultipartFile(true);
            try {
                // An SFTP or byte-read failure is logged only; the file record is still returned.
                // The Throwable catch also covers errors, not just exceptions.
                putSftpReceivedFile("dcr_", file.getFileName(), decryptedMultipartFile.getBytes());
            } catch (IOException e) {
                log.error("Failed to get bytes from decryptedMultipartFile of file [{}]", file.getFileName(), e);
            } catch (Throwable t) {
                log.error("Failed to put file [{}] to SFTP server", file.getFileName(), t);
            }
            return file;
        } catch (EncryptionException ee) {
            log.error("Failed to decryption the file [{}]", file.getFileName(), ee);
        } catch (CompressionException ce) {
            log.error("Failed to decompress the file [{}]", file.getFileName(), ce);
        }
        // Null is reached only when decryption or decompression failed; processMessage then passes
        // this null to the mapper.
        return null;
    }
}
