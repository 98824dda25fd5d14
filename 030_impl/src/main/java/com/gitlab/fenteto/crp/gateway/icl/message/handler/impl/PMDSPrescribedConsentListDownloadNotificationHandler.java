/*
 * Handles a download notification for a PMDS prescribed consent list by fetching the announced
 * file and attaching it to the inbound message entity. processMessage takes the business document
 * from the message root, calls downloadPMDSPrescribedConsentList and maps the returned DTO into a
 * FileRecord entity. The download asks the CRP participant for the file by name, keeps the
 * encrypted bytes in Base64 together with the notification's metadata and the symmetric key, and
 * sends a receive notification. It then decrypts and decompresses a copy and writes it to the SFTP
 * "pmds" folder. isRequiredFurtherAction returns the constant true.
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
import com.gitlab.fenteto.crp.gateway.icl.message.model.notification.PMDSPrescribedConsentListDownloadNotification;
import com.gitlab.fenteto.crp.gateway.icl.message.model.request.PMDSPrescribedConsentListDownloadRequest;
import com.gitlab.fenteto.crp.gateway.icl.notification.service.CRPNotificationService;
import com.gitlab.fenteto.crp.gateway.icl.service.ICRPOutwardMessageService;

import java.io.IOException;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.web.multipart.MultipartFile;

@Component
public class PMDSPrescribedConsentListDownloadNotificationHandler
        extends DefaultCRPMessageHandler<PMDSPrescribedConsentListDownloadNotification>
        implements ICRPMessageHandler<PMDSPrescribedConsentListDownloadNotification> {

    private static final Logger log = LoggerFactory.getLogger(PMDSPrescribedConsentListDownloadNotificationHandler.class);

    @Autowired
    private ICRPOutwardMessageService crpOutwardMessageService;

    @Autowired
    private CRPNotificationService crpNotificationService;

    /**
     * The catch covers ServiceException and its subtypes, which are only logged, so the entity is
     * left without a file record. Other exceptions declared by the download propagate to the
     * caller.
     */
    @Override
    protected void processMessage(CRPMessage entity, CRPMessageRoot<PMDSPrescribedConsentListDownloadNotification> root) throws CRPServiceException {
        var notification = this.extractCRPBusinessDocument(root);
        // A root with no business document is skipped, and the entity is left unchanged.
        if (notification == null) {
            return;
        }
        try {
            FileRecordDTO dto = this.downloadPMDSPrescribedConsentList(root);
            FileRecord file = FileRecordMapper.MAPPER.toEntity(dto);
            entity.setFileRecord(file);
        } catch (ServiceException e) {
            log.error("Failed on downloading the data file with download notification [{}]", root.getMessageId());
        }
    }

    @Override
    protected boolean isRequiredFurtherAction() {
        return true;
    }

    /**
     * Builds the outward download request, fetches the encrypted file, wraps it in a FileRecordDTO
     * and stores a decrypted copy on SFTP. It returns the DTO whether or not the SFTP write
     * succeeds. It returns null only when decryption or decompression fails.
     */
    public FileRecordDTO downloadPMDSPrescribedConsentList(CRPMessageRoot<PMDSPrescribedConsentListDownloadNotification> root)
            throws ServiceException, CRPServiceException {
        var notification = this.extractCRPBusinessDocument(root);
        FileSymmetricKeyDTO symmetricKey = this.extractSymmetricKey(root);

        PMDSPrescribedConsentListDownloadRequest request = new PMDSPrescribedConsentListDownloadRequest();
        request.setFileName(notification.getFileName());
        // The participant code is the inbound message's sender, so the request asks for the file
        // on that sender's behalf.
        request.setParticipantCode(root.getSourceFrom());
        // The recipient list holds only the CRP participant code.
        CRPMessageRoot<PMDSPrescribedConsentListDownloadRequest> downloadMessage =
                this.crpOutwardMessageService.constructOutwardCRPMessage(request,
                        Arrays.asList(ParticipantCode.CRP.getCode()), null);

        byte[] reportBytes = null;

        // No catch here, so a failed download propagates before any file record or receive
        // notification is built.
        reportBytes = this.crpOutwardMessageService.downloadFileFromCRP(downloadMessage, root.getMessageId());

        // build the file record.
        FileRecordDTO file = new FileRecordDTO();
        file.setFileName(notification.getFileName());
        file.setFileChecksum(notification.getFileChecksum());
        file.setFileSize(notification.getFileSize());
        file.setFileFormat(notification.getDataFormat());
        file.setCompressAlgorithm(notification.getDataCompression());
        // The creation time is the local time of receipt, not a time taken from the notification.
        file.setCreationTime(new Date());
        // The content is kept still encrypted and Base64-encoded; the symmetric key set next is
        // what later decryption needs.
        file.setEncodedEncryptedFile(Base64.getEncoder().encodeToString(reportBytes));
        file.setSymmetricKey(symmetricKey);

        // Send PMDS consent list receive notification before processing
        try {
            // The notification is sent before decryption, so it goes out even when the file later
            // fails to decrypt or decompress.
            crpNotificationService.sendPMDSPrescribedConsentListReceiveNotification(root.getMessageId(), notification.getFileName());
        } catch (Exception e) {
            log.error("Failed to send PMDS Prescribed Consent List receive notification for messageId: {}", root.getMessageId(), e);
            // Continue processing even if notification fails
        }

        // decrypt and decompress the file.
        try {
            // need to store the file to sftp.
            OffsetDateTime now = OffsetDateTime.now();
            // withZone makes the formatter convert the current instant into the system default
            // zone, giving a 14-digit timestamp with second precision.
            DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyyMMddHHmmss").withZone(ZoneId.systemDefault());
            // Gives names like pmds_consent_<sender>_<14 digits>, so two files from one sender
            // within the same second get the same name.
            String newFileName = String.format("pmds_consent_%s_%s", root.getSourceFrom(), now.format(formatter));
            // This is where EncryptionException or CompressionException can arise, and they are
            // handled by the outer catches.
            MultipartFile decryptedMultipartFile = file.toDecryptedMultipartFile(newFileName, true);
            // Every failure while saving is caught, including Throwable, so an SFTP problem never
            // loses the already built DTO.
            try {
                this.putSftpReceivedFile("pmds", newFileName, decryptedMultipartFile.getBytes());
                log.info("Saved file [{}] as filename [{}] in configured folder", file.getFileName(), newFileName);
                return file;
            } catch (IOException e) {
                log.error("Failed to get bytes from decryptedMultipartFile of file [{}]", file.getFileName(), e);
                return file;
            } catch (Throwable t) {
                log.error("Failed to put file [{}] to SFTP server", file.getFileName(), t);
                return file;
            }
        } catch (EncryptionException ee) {
            // Unlike the inner catches, these two log no stack trace, and both fall through to the
            // null return.
            log.error("Failed to decryption the file [{}]", file.getFileName());
        } catch (CompressionException ce) {
            log.error("Failed to decompress the file [{}]", file.getFileName());
        }
        return null;
    }
}
