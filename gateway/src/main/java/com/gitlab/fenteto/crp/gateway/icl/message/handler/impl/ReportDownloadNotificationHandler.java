/*
 * Handles a report download notification by fetching the named report from CRP and attaching it to
 * the stored message. processMessage pulls the notification out of the message root and calls
 * downloadReport. It then maps the returned DTO to a FileRecord entity and sets it on the
 * CRPMessage entity. downloadReport copies the participant code, report id and report name into a
 * ReportDownloadRequest, wraps it in an outward message, downloads the bytes and packs them with
 * the notification's metadata into a FileRecordDTO.
 */
package com.gitlab.fenteto.crp.gateway.icl.message.handler.impl;

import com.gitlab.fenteto.crp.gateway.compression.exception.CompressionException;
import com.gitlab.fenteto.crp.gateway.encryption.exception.EncryptionException;
import com.gitlab.fenteto.crp.gateway.exception.ServiceException;
import com.gitlab.fenteto.crp.gateway.icl.dto.FileRecordDTO;
import com.gitlab.fenteto.crp.gateway.icl.entity.CRPMessage;
import com.gitlab.fenteto.crp.gateway.icl.entity.FileRecord;
import com.gitlab.fenteto.crp.gateway.icl.exception.CRPServiceException;
import com.gitlab.fenteto.crp.gateway.icl.mapstruct.FileRecordMapper;
import com.gitlab.fenteto.crp.gateway.icl.message.constants.ParticipantCode;
import com.gitlab.fenteto.crp.gateway.icl.message.handler.ICRPMessageHandler;
import com.gitlab.fenteto.crp.gateway.icl.message.model.common.CRPMessageRoot;
import com.gitlab.fenteto.crp.gateway.icl.message.model.notification.ReportDownloadNotification;
import com.gitlab.fenteto.crp.gateway.icl.message.model.request.ReportDownloadRequest;
import com.gitlab.fenteto.crp.gateway.icl.service.ICRPOutwardMessageService;

import java.util.Arrays;
import java.util.Base64;
import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Handler of ReportDownloadNotification
 */
@Component
public class ReportDownloadNotificationHandler extends DefaultCRPMessageHandler<ReportDownloadNotification>
		implements ICRPMessageHandler<ReportDownloadNotification> {
	private static final Logger log = LoggerFactory.getLogger(ReportDownloadNotificationHandler.class);
	@Autowired
	private ICRPOutwardMessageService crpOutwardMessageService;

	/**
	 * Returns quietly when the root carries no notification. A ServiceException from the download
	 * is logged with the message id and swallowed, so the entity keeps no new file record. A
	 * CRPServiceException propagates to the caller.
	 */
	@Override
	protected void processMessage(CRPMessage entity, CRPMessageRoot<ReportDownloadNotification> root)
			throws CRPServiceException {
		ReportDownloadNotification noti = extractCRPBusinessDocument(root);
		if (noti == null) {
			return;
		}

		try {
			FileRecordDTO dto = downloadReport(root);

			FileRecord file = FileRecordMapper.MAPPER.toEntity(dto);
			entity.setFileRecord(file);
		} catch (ServiceException e) {
			log.error("Failed on downloading the credit report with download notification [{}]", root.getMessageId(), e);
		}
	}

	@Override
	protected boolean isRequiredFurtherAction() {
		return false;
	}

	/**
	 * The notification is extracted again here rather than passed in, so a direct caller must
	 * supply a root that actually holds one; processMessage checks this before calling.
	 */
	public FileRecordDTO downloadReport(CRPMessageRoot<ReportDownloadNotification> root)
			throws ServiceException, CRPServiceException {
		ReportDownloadNotification notification = extractCRPBusinessDocument(root);

		ReportDownloadRequest request = new ReportDownloadRequest();
		request.setParticipantCode(notification.getParticipantCode());
		request.setReportId(notification.getReportId());
		request.setReportName(notification.getReportName());

		// The outward request is addressed to CRP alone, as a one-element list holding its
		// participant code. The inbound message id goes along with the download call.
		CRPMessageRoot<ReportDownloadRequest> downloadMessage = crpOutwardMessageService
				.constructOutwardCRPMessage(request, Arrays.asList(ParticipantCode.CRP.getCode()), null);
		byte[] reportBytes = crpOutwardMessageService.downloadFileFromCRP(downloadMessage, root.getMessageId());

		// Name, checksum, size and upload time come from the notification rather than from the
		// downloaded bytes. The creation time is the moment of download.
		FileRecordDTO file = new FileRecordDTO();
		file.setFileName(notification.getReportName());
		file.setFileChecksum(notification.getFileChecksum());
		file.setFileSize(notification.getFileSize());
		file.setFileUploadTime(notification.getReportDate());
		file.setCreationTime(new Date());
		// The raw bytes are stored Base64-encoded, and the DTO carries no symmetric key.
		file.setEncodedEncryptedFile(Base64.getEncoder().encodeToString(reportBytes));
		file.setSymmetricKey(null);
		// The result of the decrypt call is not kept, and only whether it throws decides the
		// outcome. The DTO is returned when neither exception occurs. Otherwise the file name is
		// logged and null is returned.
		try {
			file.toDecryptedMultipartFile(false);
			return file;
		} catch (EncryptionException ee) {
			log.error("Failed to decryption the file [{}]", file.getFileName());
		} catch (CompressionException ce) {
			log.error("Failed to decompress the file [{}]", file.getFileName());
		}
		return null;
	}

}
