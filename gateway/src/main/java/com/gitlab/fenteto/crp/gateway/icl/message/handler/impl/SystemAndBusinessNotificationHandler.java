/*
 * Turns a system and business notification into a saved FileProcessingResult. processMessage
 * extracts the notification and tries to obtain its symmetric key. It copies the data format,
 * compression algorithm and file name onto a new result keyed by the message id. It then picks
 * either the encrypted data or the plain message content as the stored payload and saves the
 * result through the DAO. Inward messages are passed to testFileProcessingResult before saving.
 */
package com.gitlab.fenteto.crp.gateway.icl.message.handler.impl;

import com.gitlab.fenteto.crp.gateway.icl.dao.FileProcessingResultDAO;
import com.gitlab.fenteto.crp.gateway.icl.dto.FileSymmetricKeyDTO;
import com.gitlab.fenteto.crp.gateway.icl.entity.CRPMessage;
import com.gitlab.fenteto.crp.gateway.icl.entity.FileProcessingResult;
import com.gitlab.fenteto.crp.gateway.icl.entity.FileSymmetricKey;
import com.gitlab.fenteto.crp.gateway.icl.exception.CRPServiceException;
import com.gitlab.fenteto.crp.gateway.icl.message.handler.ICRPMessageHandler;
import com.gitlab.fenteto.crp.gateway.icl.message.model.common.CRPMessageRoot;
import com.gitlab.fenteto.crp.gateway.icl.message.model.enum_type.ReturnCode;
import com.gitlab.fenteto.crp.gateway.icl.message.model.notification.SystemAndBusinessNotification;

import java.util.Base64;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.StringUtils;

/**
 * Handler of SystemAndBusinessNotification
 */
@Component
public class SystemAndBusinessNotificationHandler
		extends AbstractFileProcessingResultMessageHandler<SystemAndBusinessNotification>
		implements ICRPMessageHandler<SystemAndBusinessNotification> {

	private static final Logger log = LoggerFactory.getLogger(SystemAndBusinessNotificationHandler.class);
	@Autowired
	private FileProcessingResultDAO fileProcessingResultDAO;

	@Override
	protected void processMessage(CRPMessage entity, CRPMessageRoot<SystemAndBusinessNotification> root)
			throws CRPServiceException {
		SystemAndBusinessNotification noti = extractCRPBusinessDocument(root);
		if (noti == null) {
			return;
		}

		// Stays null when the key lookup fails with the tolerated code, in which case the result
		// is saved without a key.
		FileSymmetricKey symKey = null;

		// For example, a KEY00002 failure on a notification whose encrypted data is blank is only
		// logged at debug level. The same code with encrypted data present, or any other error
		// code, is rethrown and nothing is saved.
		try {
			FileSymmetricKeyDTO symmetricKey = extractSymmetricKey(root);
			symKey = new FileSymmetricKey();
			symKey.setPassphrase(symmetricKey.getPassphrase());
			symKey.setType(symmetricKey.getType());
		} catch (CRPServiceException e) {
			// a missing key is tolerated only when there is no encrypted data
			if (!ReturnCode.KEY00002.equals(e.getErrorCode()) || StringUtils.hasText(noti.getEncryptedData())) {
				throw e;
			} else {
				log.debug("No symmetric key and encrypted data found for this notification [{}] [{}]",
						root.getMessageType(), root.getMessageId());
			}
		}

		FileProcessingResult result = new FileProcessingResult();
		result.setMessageId(entity.getMessageId());
		result.setDataFormat(noti.getDataMimeType());
		result.setCompressAlgorithm(noti.getDataCompression());
		result.setDataFileName(noti.getDataFileName());

		// Encrypted data takes precedence and is the only case that carries the key. Otherwise the
		// message content's bytes, in the platform default charset, are Base64-encoded, so both
		// branches store an encoded string. When both fields are blank, the encoded data is left
		// unset.
		if (StringUtils.hasText(noti.getEncryptedData())) {
			result.setEncodedEncryptedData(noti.getEncryptedData());
			result.setSymmetricKey(symKey);
		} else if (StringUtils.hasText(noti.getMessageContent())) {
			result.setEncodedEncryptedData(Base64.getEncoder().encodeToString(noti.getMessageContent().getBytes()));
		}

		if (entity.isInwardMessage()) {
			testFileProcessingResult(result);
		}
		fileProcessingResultDAO.save(result);

	}

}
