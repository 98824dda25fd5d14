/*
 * Handles an inbound notification that a PMDS withdrawal prescribed consent list is ready.
 * processMessage reads the business document and, if present, calls the download method, maps the
 * returned DTO to an entity and attaches it to the message entity. The download sends an outward
 * request to the CRP participant and fetches the file bytes. It builds a file record from the
 * notification's metadata, the Base64 bytes and the symmetric key, sends a receive notification,
 * then writes a timestamped decrypted copy to the "pmds" SFTP folder. Failures to notify or to
 * write to SFTP are only logged, while decryption or decompression failure yields null.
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
import com.gitlab.fenteto.crp.gateway.icl.message.model.notification.PMDSWithdrawalPrescribedConsentListDownloadNotification;
import com.gitlab.fenteto.crp.gateway.icl.message.model.request.PMDSWithdrawalPrescribedConsentListDownloadRequest;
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

/**
 * Spring bean whose two services are field-injected, so they are set only when the container
 * creates it.
 */
@Component
public class PMDSWithdrawalPrescribedConsentListDownloadNotificationHandler extends DefaultCRPMessageHandler<PMDSWithdrawalPrescribedConsentListDownloadNotification>
        implements ICRPMessageHandler<PMDSWithdrawalPrescribedConsentListDownloadNotification> {

    private static final Logger log = LoggerFactory.getLogger(PMDSWithdrawalPrescribedConsentListDownloadNotificationHandler.class);

    @Autowired
    private ICRPOutwardMessageService crpOutwardMessageService;

    @Autowired
    private CRPNotificationService crpNotificationService;

    @Override
    protected void processMessage(CRPMessage crpMessageEntity, CRPMessageRoot<PMDSWithdrawalPrescribedConsentListDownloadNotification> crpMessage)
            throws CRPServiceException {
        // A missing business document ends processing quietly, leaving the entity without a file
        // record.
        PMDSWithdrawalPrescribedConsentListDownloadNotification crpBusinessDocument = extractCRPBusinessDocument(crpMessage);
        if (crpBusinessDocument == null) {
            return;
        }
        // A ServiceException from the download is logged and the entity keeps no file record.
        // CRPServiceException is not caught and propagates to the caller.
        try {
            FileRecordDTO fileRecordDTO = downloadPMDSWithdrawalPrescribedConsentList(crpMessage);
            FileRecord fileRecord = FileRecordMapper.MAPPER.toEntity(fileRecordDTO);
            crpMessageEntity.setFileRecord(fileRecord);
        } catch (ServiceException e) {
            log.error("Failed on downloading the data file with download notification [{}]", crpMessage.getMessageId());
        }

    }

    @Override
    protected boolean isRequiredFurtherAction() {
        // Returns true for every message this handler sees, whatever the download outcome.
        return true;
    }

    public FileRecordDTO downloadPMDSWithdrawalPrescribedConsentList(CRPMessageRoot<PMDSWithdrawalPrescribedConsentListDownloadNotification> crpMessage)
            throws ServiceException, CRPServiceException {
        PMDSWithdrawalPrescribedConsentListDownloadNotification crpBusinessDocument = extractCRPBusinessDocument(crpMessage);
        FileSymmetricKeyDTO symmetricKeyDTO = extractSymmetricKey(crpMessage);

        PMDSWithdrawalPrescribedConsentListDownloadRequest request = new PMDSWithdrawalPrescribedConsentListDownloadRequest();
        request.setFileName(crpBusinessDocument.getFileName());
        // The request names the notification's sender as participant, but is addressed only to the
        // CRP code, with null as the third argument.
        request.setParticipantCode(crpMessage.getSourceFrom());
        CRPMessageRoot<PMDSWithdrawalPrescribedConsentListDownloadRequest> downloadMessage = crpOutwardMessageService.constructOutwardCRPMessage(request,
                Arrays.asList(ParticipantCode.CRP.getCode()), null);
        // The inbound message id is passed along with the outward request when fetching the bytes.
        byte[] reportBytes = crpOutwardMessageService.downloadFileFromCRP(downloadMessage, crpMessage.getMessageId());

        FileRecordDTO fileRecordDTO = new FileRecordDTO();
        fileRecordDTO.setFileName(crpBusinessDocument.getFileName());
        fileRecordDTO.setFileChecksum(crpBusinessDocument.getFileChecksum());
        fileRecordDTO.setFileSize(crpBusinessDocument.getFileSize());
        fileRecordDTO.setFileFormat(crpBusinessDocument.getDataFormat());
        fileRecordDTO.setCompressAlgorithm(crpBusinessDocument.getDataCompression());
        // Creation time is the local time of download, not a value carried by the notification.
        fileRecordDTO.setCreationTime(new Date());
        // The bytes are stored as received, Base64-encoded; every 3 bytes become 4 characters, so
        // 300 bytes give 400 characters.
        fileRecordDTO.setEncodedEncryptedFile(Base64.getEncoder().encodeToString(reportBytes));
        fileRecordDTO.setSymmetricKey(symmetricKeyDTO);

        // Sent before the decryption step, so the receive notification goes out even if decryption
        // later fails and null is returned.
        try {
            crpNotificationService.sendPMDSWithdrawalConsentListReceiveNotification(
                    crpMessage.getMessageId(),
                    crpBusinessDocument.getFileName()
            );
        } catch (Exception e) {
            log.error("Failed to send PMDS Withdrawal Consent List receive notification for messageId: {}", 
                    crpMessage.getMessageId(), e);
        }

        // Import decrypted clear file to a configured SFTP folder
        try {
            // Generate the new file name with timestamp
            // Format: pmds_withdrawal_{sourceFrom}_{yyyyMMddHHmmss}
            OffsetDateTime now = OffsetDateTime.now();
            // Gives 14 digits, year down to second, in the system default zone. Two files from the
            // same source within one second get the same name.
            DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyyMMddHHmmss")
                    .withZone(ZoneId.systemDefault());
            String newFileName = String.format("pmds_withdrawal_%s_%s",
                    crpMessage.getSourceFrom(),
                    now.format(formatter));

            // Construct the MultipartFile
            MultipartFile decryptedMultipartFile = fileRecordDTO.toDecryptedMultipartFile(newFileName, true);

            try {
                // "pmds" selects the target folder passed to the base-class SFTP helper.
                putSftpReceivedFile("pmds", newFileName, decryptedMultipartFile.getBytes());
                log.info("Saved file [{}] as filename [{}] in configured folder", fileRecordDTO.getFileName(), newFileName);
            } catch (IOException e) {
                log.error("Failed to get bytes from decryptedMultipartFile of file [{}]", fileRecordDTO.getFileName(), e);
                // swallow the exception, the file record is still returned
            } catch (Throwable t) {
                log.error("Failed to put file [{}] to SFTP server", fileRecordDTO.getFileName(), t);
                // swallow the exception, the file record is still returned
            }
            // Returned inside the outer try, so the record comes back whether or not the SFTP
            // write succeeded.
            return fileRecordDTO;
        } catch (EncryptionException ee) {
            log.error("Failed to decryption the file [{}]", fileRecordDTO.getFileName());
        } catch (CompressionException ce) {
            log.error("Failed to decompress the file [{}]", fileRecordDTO.getFileName());
        }
        // Reached only when building the decrypted file throws an encryption or compression
        // exception.
        return null;
    }
}
