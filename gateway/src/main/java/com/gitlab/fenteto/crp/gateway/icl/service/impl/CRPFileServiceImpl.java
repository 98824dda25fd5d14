/*
 * Manages file metadata and file keys for the gateway: it updates a stored record's version,
 * builds file names, and wraps or unwraps a file's symmetric key with participants' certificates.
 * Outgoing keys are encrypted once per target with the public key of that participant's encryption
 * certificate. An incoming key list is scanned for the entry addressed to this gateway's
 * participant code, which is decrypted with the first active encryption private key. Both naming
 * and extraction read the participant code from the configuration service, so that code must be
 * set before either is used.
 */
package com.gitlab.fenteto.crp.gateway.icl.service.impl;

import com.gitlab.fenteto.crp.gateway.acctmgmt.enum_type.SecretSubType;
import com.gitlab.fenteto.crp.gateway.acctmgmt.service.ICertificateSecretService;
import com.gitlab.fenteto.crp.gateway.encryption.utils.CRPEncryptionUtils;
import com.gitlab.fenteto.crp.gateway.exception.ServiceException;
import com.gitlab.fenteto.crp.gateway.icl.constant.CRPServiceApiResponseCode;
import com.gitlab.fenteto.crp.gateway.icl.dao.FileRecordDAO;
import com.gitlab.fenteto.crp.gateway.icl.dto.FileSymmetricKeyDTO;
import com.gitlab.fenteto.crp.gateway.icl.dto.ParticipantCertificateDTO;
import com.gitlab.fenteto.crp.gateway.icl.entity.FileRecord;
import com.gitlab.fenteto.crp.gateway.icl.enum_type.FileCategory;
import com.gitlab.fenteto.crp.gateway.icl.message.model.common.EncryptedSymmetricKey;
import com.gitlab.fenteto.crp.gateway.icl.service.ICRPConfigurationService;
import com.gitlab.fenteto.crp.gateway.icl.service.ICRPFileService;
import com.gitlab.fenteto.crp.gateway.icl.service.IParticipantService;
import com.gitlab.fenteto.crp.gateway.messageformat.NamedMessageFormat;
import com.gitlab.lormetec.commons.security.certificate.reader.CertificateReaderException;

import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.StringUtils;

@Service
@Transactional(readOnly = true)
public class CRPFileServiceImpl implements ICRPFileService {

    private static final Logger log = LoggerFactory.getLogger(CRPFileServiceImpl.class);

    /*
     * =============================================
     * Dependency Injection
     * ==============================================
     */

    @Autowired
    private ICRPConfigurationService crpConfigurationService;

    @Autowired
    private ICertificateSecretService certificateSecretService;

    @Autowired
    private IParticipantService participantService;

    @Autowired
    private FileRecordDAO fileRecordDAO;

    /*
     * =============================================
     * Service
     * ==============================================
     */

    @Override
    @Transactional(readOnly = false, propagation = Propagation.SUPPORTS, rollbackFor = {Throwable.class})
    public void updateFileVersion(final String fileName, final Integer fileVersion) throws ServiceException {
        // A file name with no record is an error; no record is created.
        FileRecord entity = fileRecordDAO.findByFileName(fileName);
        if (entity == null) {
            throw new ServiceException(CRPServiceApiResponseCode.RECORD_NOT_FOUND_ON_FILE_NAME,
                                       "File record not found for updateFileVersion");
        }

        // SUPPORTS joins a caller's transaction when one exists, and rollbackFor Throwable makes
        // even the checked ServiceException roll it back.
        entity.setFileVersion(fileVersion);
        fileRecordDAO.save(entity);
    }

    /*
     * =============================================
     * Cryptography Operation
     * ==============================================
     */

    /**
     * Encrypt symmetric key Base64 by the public key of the participants (by the global list of participant certificate configuration) to target entities
     */
    @Override
    public List<EncryptedSymmetricKey> encryptSymmetricKeys(byte[] symmetricKey, List<String> targetedCRAs) throws ServiceException {
        List<EncryptedSymmetricKey> encryptedSymmetricKeys = new ArrayList<>();

        // Find the certificate from participant's configuration in CRPGateway and encrypt the key (ie create the EncryptedSymmetricKey as part of FileRecord)
        for (String targetedCRA : targetedCRAs) {
            // Every target needs a certificate. The first one missing aborts the whole call, so a
            // partial list is never returned.
            ParticipantCertificateDTO certDTO = participantService.getParticipantEncryptionCertificate(targetedCRA);
            if (certDTO == null) {
                throw new ServiceException(CRPServiceApiResponseCode.PARTICIPANT_CERT_NOT_FOUND, "Encryption certificate not found for participant: " + targetedCRA);
            }

            X509Certificate cert;
            try {
                // Malformed certificate data is logged with the participant and rethrown as a
                // format error that carries the cause.
                cert = certDTO.getEncryptionCertificate();
            } catch (CertificateReaderException e) {
                log.error("Failed to read the certificate of participant: [{}]", targetedCRA, e);
                throw new ServiceException(CRPServiceApiResponseCode.PARTICIPANT_CERT_FORMAT_INCORRECT,
                                           "Encryption certificate format incorrect of participant: " + targetedCRA, e);
            }

            // A DTO that yields no certificate is reported the same way as a missing DTO.
            if (cert == null) {
                throw new ServiceException(CRPServiceApiResponseCode.PARTICIPANT_CERT_NOT_FOUND, "Encryption certificate not found for participant: " + targetedCRA);
            }

            EncryptedSymmetricKey encKey = new EncryptedSymmetricKey();
            // encKey holds the symmetric key encrypted with the participant's public key and
            // Base64 encoded. The entry also records the recipient and that participant's encoded
            // certificate.
            encKey.setEncKey(CRPEncryptionUtils.encryptSymKeyAndBase64Encode(cert.getPublicKey(), symmetricKey));
            encKey.setTo(targetedCRA);
            encKey.setPubCert(certDTO.getEncodedCertificate());

            encryptedSymmetricKeys.add(encKey);
        }

        // An empty target list gives an empty result.
        return encryptedSymmetricKeys;
    }

    @Override
    public FileSymmetricKeyDTO extractSymmetricKey(List<EncryptedSymmetricKey> symmetricKeys) throws ServiceException {
        // The code is fetched before the empty check, so an unconfigured gateway throws even for a
        // null or empty list.
        String participantCode = crpConfigurationService.getParticipantCode();
        if (symmetricKeys == null || symmetricKeys.isEmpty()) {
            return null;
        }

        for (EncryptedSymmetricKey symmetricKey : symmetricKeys) {
            // The first entry addressed to this participant wins and later ones are ignored.
            // Comparing from participantCode tolerates a null recipient.
            if (participantCode.equals(symmetricKey.getTo())) {
                // The private key is fetched only once an entry matches, so unmatched lists never
                // touch the secret store. The first active encryption certificate's key is used.
                KeyStore.PrivateKeyEntry privateKeyEntry = certificateSecretService
                                                               .getActivePrivateKeyEntries(SecretSubType.ENCRYPTION_CERTIFICATE).get(0);
                String encKey = symmetricKey.getEncKey();
                FileSymmetricKeyDTO symKey = new FileSymmetricKeyDTO();
                symKey.setPassphrase(CRPEncryptionUtils.base64DecodeAndDecryptSymKey(privateKeyEntry.getPrivateKey(), encKey));
                // The type is set to AES whatever produced the key.
                symKey.setType("AES");

                return symKey;
            }
        }

        // Null means no entry was addressed to this participant, the same result as an empty list.
        return null;
    }

    // ========================================================
    // File processing service

    @Override
    public String getFileName(FileCategory fileCategory) throws ServiceException {
        // Uses the current time and a generated remark.
        return getFileName(fileCategory, new Date(), null);
    }

    public String getFileName(FileCategory fileCategory,
                              Date creationDate,
                              String fileRemarks) throws ServiceException {
        // A local formatter per call keeps concurrent calls from sharing SimpleDateFormat state.
        // The pattern yields 14 digits, from year down to second.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");

        // Default the creation date to now
        if (creationDate == null) {
            creationDate = new Date();
        }

        // NamedMessageFormat fills the braces from argsMap, giving 'F' followed by the category
        // code, participant code, timestamp and remark, with no separators.
        String fileNameFormat = "F{fileCategory}{participantCode}{creationDate}{others}";

        // A null, empty or whitespace-only remark is replaced, so blank input never reaches
        // validation.
        if (!StringUtils.hasText(fileRemarks)) {
            // Generate an 11 character unique alphanumeric string from the last part of a random UUID
            fileRemarks = generateFileRemark();
        }

        // A supplied remark with more than 11 characters, or with anything other than letters,
        // digits and dots (such as '-' or '_'), is rejected.
        if (fileRemarks.length() > 11 || !validateFileRemarks(fileRemarks)) {
            throw new ServiceException(CRPServiceApiResponseCode.INVALID_FILE_REMARK, MessageFormat.format("Invalid file remarks [{0}]", fileRemarks));
        }

        Map<String, Object> argsMap = new HashMap<>();
        argsMap.put("fileCategory", fileCategory.getCategoryCode());
        // Throws when no participant code is configured.
        argsMap.put("participantCode", crpConfigurationService.getParticipantCode());
        argsMap.put("creationDate", sdf.format(creationDate));
        argsMap.put("others", fileRemarks);

        return NamedMessageFormat.format(fileNameFormat, argsMap);
    }

    /**
     * Generate unique alphanumeric string
     */
    private String generateFileRemark() {
        // A UUID string is 36 characters in 8-4-4-4-12 groups. substring(25) keeps the last 11 of
        // the final 12 hex digits, which always pass validateFileRemarks.
        return UUID.randomUUID().toString().substring(25);
    }

    private boolean validateFileRemarks(String fileRemarks) {
        // The anchored pattern allows zero to 11 letters, digits or dots. The empty string
        // matches, but blank remarks are replaced before this is called.
        String fileRemarksPattern = "^[a-zA-Z0-9\\.]{0,11}$";
        return Pattern.matches(fileRemarksPattern, fileRemarks);
    }
}
