/*
 * Handles a data file download notification by fetching the named file version from CRP and
 * attaching its record to the message entity. processMessage copies optional DCR reference
 * details, then calls downloadDataFile. That method requests only the file name and version from
 * the CRP participant, fills a FileRecordDTO from the notification, and keeps the file only if it
 * decrypts and decompresses. Unlike the DCR handler, it sends no receive notification, writes
 * nothing to SFTP and requests no further action.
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
import com.gitlab.fenteto.crp.gateway.icl.message.model.notification.DataFileDownloadNotification;
import com.gitlab.fenteto.crp.gateway.icl.message.model.request.DataFileDownloadRequest;
import com.gitlab.fenteto.crp.gateway.icl.service.ICRPOutwardMessageService;

import java.util.Arrays;
import java.util.Base64;

import lombok.extern.slf4j.Slf4j;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
@Slf4j
public class DataFileDownloadNotificationHandler extends DefaultCRPMessageHandler<DataFileDownloadNotification> implements
        ICRPMessageHandler<DataFileDownloadNotification> {
    @Autowired
    private ICRPOutwardMessageService crpOutwardMessageService;

    @Override
    protected void processMessage(CRPMessage entity, CRPMessageRoot<DataFileDownloadNotification> root) throws CRPServiceException {
        DataFileDownloadNotification noti = extractCRPBusinessDocument(root);
        if (noti == null) {
            return;
        }
        // DCR reference info is optional here; when absent, the entity's DCR fields are left
        // unset.
        if (noti.getDcrRefInfo() != null) {
            entity.setDcrInitiator(noti.getDcrRefInfo().getDcrInitiator());
            entity.setDcrReferenceId(noti.getDcrRefInfo().getDcrRefId());
        }

        // A ServiceException from the download is logged and processing continues without a file
        // record; a CRPServiceException propagates.
        try {
            FileRecordDTO dto = downloadDataFile(root);
            FileRecord file = FileRecordMapper.MAPPER.toEntity(dto);
            entity.setFileRecord(file);
        } catch (ServiceException e) {
            log.error("Failed on downloading the data file with download notification [{}]", root.getMessageId(), e);
        }
    }

    @Override
    protected boolean isRequiredFurtherAction() {
        return false;
    }

    /**
     * Download specific version of data file according to the data download notification
     *
     * @param root The notification to trigger downloading the data file
     * @return The downloaded data file information, or null if the file cannot be decrypted or decompressed
     */
    public FileRecordDTO downloadDataFile(CRPMessageRoot<DataFileDownloadNotification> root) throws ServiceException,
            CRPServiceException {
        DataFileDownloadNotification notification = extractCRPBusinessDocument(root);
        FileSymmetricKeyDTO symmetricKey = extractSymmetricKey(root);

        // Only the name and version go into the request; no DCR fields are sent, unlike the DCR
        // download request.
        DataFileDownloadRequest request = new DataFileDownloadRequest();
        request.setFileName(notification.getFileName());
        request.setFileVersion(notification.getFileVersion());

        CRPMessageRoot<DataFileDownloadRequest> downloadMessage = crpOutwardMessageService.constructOutwardCRPMessage(request,
                Arrays.asList(ParticipantCode.CRP.getCode()), null);

        // Returns the encrypted file content; the notification's message id is passed along with
        // the request.
        byte[] reportBytes = crpOutwardMessageService.downloadFileFromCRP(downloadMessage, root.getMessageId());

        FileRecordDTO file = new FileRecordDTO();
        file.setFileName(notification.getFileName());
        file.setFileChecksum(notification.getFileChecksum());
        file.setFileVersion(notification.getFileVersion());
        file.setFileSize(notification.getFileSize());
        file.setFileUploadTime(notification.getFileUploadDateTime());
        // The format goes to setFileFormat here, while the DCR handler fills setDataFormat from
        // its MIME type.
        file.setFileFormat(notification.getDataFormat());
        file.setCompressAlgorithm(notification.getDataCompression());
        // The file action is taken from the notification as is, with no enum conversion.
        file.setFileAction(notification.getFileAction());
        // The creation time is set from the upload time, so both fields hold the same value.
        file.setCreationTime(notification.getFileUploadDateTime());
        file.setEncodedEncryptedFile(Base64.getEncoder().encodeToString(reportBytes));
        file.setSymmetricKey(symmetricKey);

        try {
            // The decrypted result is thrown away; the call only tests that the file can be
            // decrypted and decompressed before it is returned.
            file.toDecryptedMultipartFile(true);
            return file;
        } catch (EncryptionException ee) {
            // Only the file name is logged; the exception itself is not passed to the logger.
            log.error("Failed to decryption the file [{}]", file.getFileName());
        } catch (CompressionException ce) {
            log.error("Failed to decompress the file [{}]", file.getFileName());
        }
        // Reached only after a decryption or decompression failure.
        return null;
    }
}
