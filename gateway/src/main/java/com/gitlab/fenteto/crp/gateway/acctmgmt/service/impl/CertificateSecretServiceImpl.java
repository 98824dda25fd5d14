package com.gitlab.fenteto.crp.gateway.acctmgmt.service.impl;

import com.gitlab.fenteto.crp.gateway.acctmgmt.constant.AccountManagementApiResponseCode;
import com.gitlab.fenteto.crp.gateway.acctmgmt.dao.CRPSecretDAO;
import com.gitlab.fenteto.crp.gateway.acctmgmt.dto.CertificateDTO;
import com.gitlab.fenteto.crp.gateway.acctmgmt.entity.CRPSecret;
import com.gitlab.fenteto.crp.gateway.acctmgmt.entity.secret.CertificateSecret;
import com.gitlab.fenteto.crp.gateway.acctmgmt.entity.secret.SecretContent;
import com.gitlab.fenteto.crp.gateway.acctmgmt.enum_type.SecretStatus;
import com.gitlab.fenteto.crp.gateway.acctmgmt.enum_type.SecretSubType;
import com.gitlab.fenteto.crp.gateway.acctmgmt.enum_type.SecretType;
import com.gitlab.fenteto.crp.gateway.acctmgmt.mapstruct.CertificateSecretMapper;
import com.gitlab.fenteto.crp.gateway.acctmgmt.service.ICertificateSecretService;
import com.gitlab.fenteto.crp.gateway.constant.ApiResponseCode;
import com.gitlab.fenteto.crp.gateway.exception.ServiceException;
import com.gitlab.fenteto.crp.gateway.http.util.HttpAuthenticationUtils;
import com.gitlab.lormetec.commons.security.certificate.reader.CertificateDetail;
import com.gitlab.lormetec.commons.security.certificate.reader.CertificateReaderException;
import com.gitlab.lormetec.commons.security.keystore.factory.KeyStoreFactory;
import com.gitlab.lormetec.commons.security.keystore.factory.KeyStoreFactoryException;
import com.gitlab.lormetec.commons.security.util.PrivateKeyUtils;

import java.security.KeyStore;
import java.security.KeyStore.PrivateKeyEntry;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.security.cert.X509Certificate;
import java.text.MessageFormat;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Optional;

import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.StringUtils;

/**
 * Transactions are read-only by default; methods that write override this with their own
 * Transactional settings.
 */
@Slf4j
@Service
@Transactional(readOnly = true)
public class CertificateSecretServiceImpl implements ICertificateSecretService {

    @Autowired
    private CRPSecretDAO crpSecretDAO;

    /**
     * Every lookup and delete is limited to CERTIFICATE secrets, so ids of other secret types act
     * as not found.
     */
    private static final SecretType SECRET_TYPE = SecretType.CERTIFICATE;

    private static final String ERROR_MSG_CERTIFICATE_INCORRECT_FORMAT = "The format of the certificate is incorrect";
    /**
     * The same key algorithm is used when a key is validated on create and when it is loaded back
     * from storage.
     */
    private static final String PRIVATE_KEY_TYPE = "RSA";

    // PEM-format constants
    private static final String PEM_BEGIN = "-----BEGIN CERTIFICATE-----";
    private static final String PEM_END = "-----END CERTIFICATE-----";

    /**
     * Extract the certificate bytes in PEM format with 64-character line wrapping.
     * Normalizes certificates for consistent storage:
     * - DER encoding of the X.509 certificate
     * - Base64 encoding with 64-character line wrapping
     * - PEM headers and footers
     *
     * @param cert the X509Certificate
     * @return PEM-formatted certificate bytes ready for storage with standard 64-character width
     * @throws CertificateEncodingException if certificate encoding fails
     */
    private byte[] extractPemCertificate(X509Certificate cert) throws CertificateEncodingException {
        // Get DER-encoded certificate
        byte[] derBytes = cert.getEncoded();

        // Base64 encode the DER bytes
        String b64 = Base64.getEncoder().encodeToString(derBytes);

        // Build PEM format string with 64-character line wrapping
        StringBuilder sb = new StringBuilder();
        // The header line ends with a newline, but the footer does not.
        sb.append(PEM_BEGIN).append("\n");
        final int PEM_LINE_LENGTH = 64;
        // Splits the Base64 text into 64-character lines. For example, 1000 characters give 15
        // full lines and a last line of 40.
        for (int i = 0; i < b64.length(); i += PEM_LINE_LENGTH) {
            sb.append(b64, i, Math.min(i + PEM_LINE_LENGTH, b64.length())).append("\n");
        }
        sb.append(PEM_END);

        // PEM text is ASCII only, so UTF-8 produces one byte per character.
        return sb.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8);
    }

    @Override
    public CertificateDTO parseCertificate(String encodedCert) throws ServiceException {
        // validate arguments
        if (!StringUtils.hasText(encodedCert)) {
            throw new ServiceException(ApiResponseCode.PARAMETER_IMPERFECT, "encodedCert cannot be blank");
        }

        // decode the Base64-encoded certificate
        byte[] certBytes;
        try {
            // Whitespace is removed first because the basic Base64 decoder rejects line breaks, so
            // wrapped or multi-line input still decodes.
            certBytes = java.util.Base64.getDecoder().decode(encodedCert.replaceAll("\\s", ""));
        } catch (IllegalArgumentException e) {
            throw new ServiceException(AccountManagementApiResponseCode.CERTIFICATE_FORMAT_INCORRECT,
                    "Invalid base64 certificate content", e);
        }

        // validate certificate bytes
        if (certBytes == null || certBytes.length == 0) {
            throw new ServiceException(AccountManagementApiResponseCode.CERTIFICATE_FORMAT_INCORRECT,
                    ERROR_MSG_CERTIFICATE_INCORRECT_FORMAT);
        }

        // parse the certificate
        CertificateDetail certDetail;
        try {
            certDetail = new CertificateDetail(certBytes);
        } catch (CertificateReaderException e) {
            log.error("Failed to parse certificate", e);
            throw new ServiceException(AccountManagementApiResponseCode.CERTIFICATE_FORMAT_INCORRECT,
                    ERROR_MSG_CERTIFICATE_INCORRECT_FORMAT, e);
        }

        // convert to DTO
        CertificateDTO dto = new CertificateDTO();
        dto.setCommonName(certDetail.getCommonName());
        dto.setOrgName(certDetail.getOrgName());
        dto.setIssuer(certDetail.getIssuer());
        dto.setSerialNumber(certDetail.getSerialNumber());
        // Missing validity dates become null in the DTO instead of failing the parse.
        dto.setValidFrom(certDetail.getValidFrom() != null ? certDetail.getValidFrom().toInstant() : null);
        dto.setValidUntil(certDetail.getValidUntil() != null ? certDetail.getValidUntil().toInstant() : null);

        return dto;
    }

    @Override
    public List<CertificateDTO> listCertificates(SecretSubType subType) {
        // get the CRPSecret list
        List<CRPSecret> secrets;
        // A null subType lists certificates of every subtype.
        if (subType != null) {
            secrets = crpSecretDAO.findBySecretTypeAndSubType(SECRET_TYPE, subType);
        } else {
            secrets = crpSecretDAO.findBySecretType(SECRET_TYPE);
        }

        // convert the entities to DTOs, and return
        return CertificateSecretMapper.MAPPER.toDTOs(secrets);
    }

    /**
     * SUPPORTS joins the caller's transaction if there is one; otherwise the save runs without
     * one.
     */
    @Override
    @Transactional(readOnly = false, propagation = Propagation.SUPPORTS, rollbackFor = Throwable.class)
    public CertificateDTO createCertificate(SecretSubType certType, byte[] publicCertificateBytes, byte[] privateKeyBytes)
            throws ServiceException {
        // validate arguments
        if (publicCertificateBytes == null) {
            throw new ServiceException(ApiResponseCode.PARAMETER_IMPERFECT, "publicCertificateIS cannot be null");
        }
        if (certType == null) {
            throw new ServiceException(ApiResponseCode.PARAMETER_IMPERFECT, "certType cannot be null");
        }
        // A private key is needed only for subtypes that require one. For other subtypes any
        // supplied key bytes are ignored and never stored.
        if (certType.isRequiredPrivateKey() && privateKeyBytes == null) {
            throw new ServiceException(AccountManagementApiResponseCode.PRIVATE_KEY_MISSING,
                    "privateKey is required for this certType but null is found");
        }

        // initialize a CRPSecret
        CRPSecret secret = new CRPSecret();
        secret.setSecretType(SECRET_TYPE);
        secret.setSubType(certType);

        // GATEWAY_SERVER_CERTIFICATE starts as INACTIVE, other types as ACTIVE
        if (SecretSubType.GATEWAY_SERVER_CERTIFICATE.equals(certType)) {
            secret.setStatus(SecretStatus.INACTIVE);
        } else {
            secret.setStatus(SecretStatus.ACTIVE);
        }

        // initialize a SecretContent and its children
        SecretContent secretContent = new SecretContent();
        CertificateSecret certificateSecret = new CertificateSecret();

        // parse and set the certificate details
        CertificateDetail certDetail;
        try {
            certDetail = new CertificateDetail(publicCertificateBytes);
        } catch (CertificateReaderException e) {
            log.error("Failed to read the publicCertificate during createCertificate", e);
            throw new ServiceException(AccountManagementApiResponseCode.CERTIFICATE_FORMAT_INCORRECT,
                    ERROR_MSG_CERTIFICATE_INCORRECT_FORMAT, e);
        }
        certificateSecret.setCommonName(certDetail.getCommonName());
        certificateSecret.setOrgName(certDetail.getOrgName());
        certificateSecret.setIssuer(certDetail.getIssuer());
        certificateSecret.setSerialNumber(certDetail.getSerialNumber());
        // These dates are dereferenced directly, so a certificate without validity dates fails
        // here with an exception rather than a ServiceException.
        certificateSecret.setValidFrom(certDetail.getValidFrom().toInstant());
        certificateSecret.setValidUntil(certDetail.getValidUntil().toInstant());

        // store the normalized PEM-format certificate
        byte[] pemCertBytes = null;
        try {
            pemCertBytes = extractPemCertificate(certDetail.getCertificate());
        } catch (CertificateEncodingException e) {
            log.error("Failed to normalize certificate for storage", e);
            throw new ServiceException(AccountManagementApiResponseCode.CERTIFICATE_FORMAT_INCORRECT,
                    ERROR_MSG_CERTIFICATE_INCORRECT_FORMAT, e);
        }
        // The stored value is Base64 of the PEM text, so the DER bytes are Base64-encoded twice.
        // Readers decode once and pass the PEM bytes to CertificateDetail.
        certificateSecret.setEncodedCertificate(java.util.Base64.getEncoder().encodeToString(pemCertBytes));

        // load the private key if the certType requires it
        if (certType.isRequiredPrivateKey()) {
            // Use a dummy password for in-memory keystore operations during validation
            String alias = "crp-gateway";
            // The alias and password exist only inside this in-memory key store. They are used to
            // store the entry and read it straight back for the match check.
            char[] dummyKeyPass = "dummy".toCharArray();

            try {
                // first, try to load the key with the certificate
                KeyStoreFactory factory = KeyStoreFactory.init(null, null, null);
                java.io.ByteArrayInputStream privateKeyIS = new java.io.ByteArrayInputStream(privateKeyBytes);
                java.io.ByteArrayInputStream publicCertificateIS = new java.io.ByteArrayInputStream(publicCertificateBytes);
                // A private key that cannot be loaded surfaces as KeyStoreFactoryException, which
                // is reported below as a private key format error.
                factory.addPrivateKeyWithCertificate(privateKeyIS, publicCertificateIS, PRIVATE_KEY_TYPE, alias, dummyKeyPass, false);

                // Validate that the private key matches the certificate
                try {
                    KeyStore.PrivateKeyEntry privateKeyEntry = factory.getPrivateKeyEntry(alias, dummyKeyPass);
                    validateCertificateKeyPair(certDetail.getCertificate(), privateKeyEntry.getPrivateKey());
                } catch (Exception e) {
                    log.error("Failed to validate certificate-key pair", e);
                    throw new ServiceException(AccountManagementApiResponseCode.PRIVATE_KEY_CERTIFICATE_MISMATCH,
                            "The private key does not match the public certificate", e);
                }

                // Unlike the certificate, the private key is stored exactly as supplied, only
                // Base64-encoded. toPrivateKeyEntry decodes it and loads it as RSA.
                certificateSecret.setEncodedPrivateKey(java.util.Base64.getEncoder().encodeToString(privateKeyBytes));
            } catch (KeyStoreFactoryException e) {
                log.error("Failed to load the privateKey", e);
                throw new ServiceException(AccountManagementApiResponseCode.PRIVATE_KEY_FORMAT_INCORRECT,
                        "The format of the private key is incorrect, required PKCS#8", e);
            }
        }

        secretContent.setCertificate(certificateSecret);

        // set the secret content and audit fields
        secret.setSecret(secretContent);
        // Audit fields are set only on create; updates do not touch them.
        secret.setCreatedBy(HttpAuthenticationUtils.getAuthorizedUsername());
        secret.setCreatedTime(Instant.now());

        // persist the CRPSecret
        secret = crpSecretDAO.save(secret);

        // convert the entity to DTO, and return
        return CertificateSecretMapper.MAPPER.toDTO(secret);
    }

    @Override
    public CertificateDTO getCertificateById(long id) {
        // get the CRPSecret
        Optional<CRPSecret> result = crpSecretDAO.findById(id);
        // An id that belongs to another secret type returns null, the same as a missing id.
        if (result.isPresent() && SECRET_TYPE.equals(result.get().getSecretType())) {
            return CertificateSecretMapper.MAPPER.toDTO(result.get());
        } else {
            return null;
        }
    }

    /**
     * REQUIRED keeps the deactivation of other certificates and this status change in one
     * transaction, so they commit or roll back together.
     */
    @Override
    @Transactional(readOnly = false, propagation = Propagation.REQUIRED, rollbackFor = Throwable.class)
    public boolean updateCertificateById(long id, CertificateDTO update) throws ServiceException {
        // get the existing CRPSecret
        Optional<CRPSecret> result = crpSecretDAO.findById(id);
        if (!result.isPresent() || !SECRET_TYPE.equals(result.get().getSecretType())) {
            throw new ServiceException(AccountManagementApiResponseCode.CERTIFICATE_NOT_FOUND);
        }
        CRPSecret secret = result.get();

        // initialize a flag that indicates whether the update dto contains any changes
        boolean hasChanges = false;

        // validate the update dto
        if (update.getId() != null && !update.getId().equals(id)) {
            // The id in the body is optional, but if present it must equal the id being updated.
            throw new ServiceException(AccountManagementApiResponseCode.ID_MISMATCH_ON_UPDATE_CERTIFICATE);
        }
        // update the status
        if (update.getStatus() != null && !update.getStatus().equals(secret.getStatus())) {
            // Gateway server certificates should have only one ACTIVE.
            // 1. check if the conflict exists
            if (SecretSubType.GATEWAY_SERVER_CERTIFICATE.equals(secret.getSubType())) {
                // Runs on any status change of a gateway server certificate, including a change to
                // INACTIVE. All ACTIVE ones are cleared before the new status is applied, so after
                // activation this is the only ACTIVE one.
                List<CRPSecret> actives = crpSecretDAO.findBySecretTypeAndSubTypeAndStatus(SECRET_TYPE, secret.getSubType(),
                        SecretStatus.ACTIVE);

                // 2. reset the conflicting actives to inactive
                if (actives != null && !actives.isEmpty()) {
                    for (CRPSecret active : actives) {
                        active.setStatus(SecretStatus.INACTIVE);
                        crpSecretDAO.save(active);
                    }
                }
            }

            // set the status
            secret.setStatus(update.getStatus());

            // set the flag
            hasChanges = true;
        }

        // persist the updates
        if (hasChanges) {
            // Status is the only field that can be updated. The return value tells the caller
            // whether anything was written.
            crpSecretDAO.save(secret);
        }

        // return the result
        return hasChanges;
    }

    @Override
    @Transactional(readOnly = false, propagation = Propagation.SUPPORTS, rollbackFor = Throwable.class)
    public boolean deleteCertificateById(long id) {
        // get the CRPSecret
        Optional<CRPSecret> result = crpSecretDAO.findById(id);
        if (!result.isPresent()) {
            return false;
        }
        CRPSecret secret = result.get();

        // check if the secret type is CERTIFICATE
        if (!SECRET_TYPE.equals(result.get().getSecretType())) {
            // Ids of non-certificate secrets return false, so this method never deletes other
            // secret types.
            return false;
        }

        // delete the CRPSecret
        crpSecretDAO.delete(secret);

        // return the result
        return true;
    }

    /**
     * Returns null, not an empty list, when no ACTIVE certificate exists, so callers must check
     * for null. Entries without certificate content are skipped, but one unreadable certificate
     * fails the whole call.
     */
    public List<X509Certificate> getActiveCertificates(SecretSubType subType) throws ServiceException {
        // get the active CRPSecret list
        List<CRPSecret> secrets = crpSecretDAO.findBySecretTypeAndSubTypeAndStatus(SECRET_TYPE, subType, SecretStatus.ACTIVE);
        if (secrets == null || secrets.isEmpty()) {
            return null;
        }

        // parse and convert the certificates, and return
        List<X509Certificate> certificates = new ArrayList<>();
        for (CRPSecret secret : secrets) {
            if (secret != null && secret.getSecret() != null && secret.getSecret().getCertificate() != null) {
                String encodedCertificate = secret.getSecret().getCertificate().getEncodedCertificate();
                if (!StringUtils.hasText(encodedCertificate)) {
                    continue;
                }

                // parse the certificate
                CertificateDetail certDetail;
                try {
                    // Decoding once yields the PEM bytes written by createCertificate.
                    certDetail = new CertificateDetail(java.util.Base64.getDecoder().decode(encodedCertificate));
                } catch (CertificateReaderException e) {
                    log.error("Failed to read the publicCertificate during getActiveCertificates", e);
                    throw new ServiceException(AccountManagementApiResponseCode.CERTIFICATE_FORMAT_INCORRECT,
                            ERROR_MSG_CERTIFICATE_INCORRECT_FORMAT, e);
                }

                certificates.add(certDetail.getCertificate());
            }
        }
        return certificates;
    }

    @Override
    public List<PrivateKeyEntry> getActivePrivateKeyEntries(SecretSubType subType) throws ServiceException {
        // check if the subType supports using private key
        if (!subType.isRequiredPrivateKey()) {
            throw new ServiceException(AccountManagementApiResponseCode.SUB_TYPE_NOT_SUPPORTED_PRIVATE_KEY,
                    MessageFormat.format("The SecretSubType [{0}] is not supported for getting PrivateKeyEntry",
                            subType.name()));
        }

        // get the active CRPSecret list
        List<CRPSecret> secrets = crpSecretDAO.findBySecretTypeAndSubTypeAndStatus(SECRET_TYPE, subType, SecretStatus.ACTIVE);
        if (secrets == null || secrets.isEmpty()) {
            return List.of();
        }

        // convert the CRPSecret into PrivateKeyEntry objects, and return
        List<PrivateKeyEntry> privateKeyEntries = new ArrayList<>();
        for (CRPSecret secret : secrets) {
            if (secret != null && secret.getSecret() != null) {
                // Secrets without certificate content, or missing either encoded value, give null
                // here and are skipped.
                PrivateKeyEntry entry = toPrivateKeyEntry(secret.getSecret().getCertificate());
                if (entry != null) {
                    privateKeyEntries.add(entry);
                }
            }
        }
        return privateKeyEntries;
    }

    /**
     * Rebuilds a key store entry from stored content. Returns null when the certificate or key is
     * absent, and throws when either cannot be parsed.
     */
    private PrivateKeyEntry toPrivateKeyEntry(CertificateSecret secret) throws ServiceException {
        if (secret == null) {
            return null;
        }

        // get and validate the certificate and private key
        String encodedCertificate = secret.getEncodedCertificate();
        String encodedPrivateKey = secret.getEncodedPrivateKey();
        if (!StringUtils.hasText(encodedCertificate) || !StringUtils.hasText(encodedPrivateKey)) {
            return null;
        }

        // parse the certificate
        CertificateDetail certDetail;
        try {
            certDetail = new CertificateDetail(java.util.Base64.getDecoder().decode(encodedCertificate));
        } catch (CertificateReaderException e) {
            log.error("Failed to read the publicCertificate during toPrivateKeyEntry", e);
            throw new ServiceException(AccountManagementApiResponseCode.CERTIFICATE_FORMAT_INCORRECT,
                    ERROR_MSG_CERTIFICATE_INCORRECT_FORMAT, e);
        }

        // parse the private key
        java.io.ByteArrayInputStream bais = new java.io.ByteArrayInputStream(
                java.util.Base64.getDecoder().decode(encodedPrivateKey));
        PrivateKey privateKey;
        try {
            // Any load failure is reported as a private key format error.
            privateKey = PrivateKeyUtils.loadPrivateKey(bais, PRIVATE_KEY_TYPE);
        } catch (Exception e) {
            log.error("Failed to read the privateKey", e);
            throw new ServiceException(AccountManagementApiResponseCode.PRIVATE_KEY_FORMAT_INCORRECT,
                    "The format of the private key is incorrect", e);
        }

        // create and return the PrivateKeyEntry object
        return new PrivateKeyEntry(privateKey, new Certificate[] { certDetail.getCertificate() });
    }

    /**
     * Validate that a private key matches the public certificate.
     * 
     * This method performs a cryptographic validation by signing a test message with the private key
     * and verifying it with the public key from the certificate.
     * 
     * @param cert The certificate containing the public key
     * @param privateKey The private key to validate
     * @throws ServiceException If the private key does not match the certificate
     */
    private void validateCertificateKeyPair(X509Certificate cert, PrivateKey privateKey) throws ServiceException {
        // Signs and verifies a fixed message with SHA256withRSA. A non-RSA key throws inside this
        // block and is therefore reported as a mismatch.
        try {
            // Create a test message
            byte[] testData = "CRP_GATEWAY_CERTIFICATE_VALIDATION_TEST".getBytes();
            
            // Sign the test message with the private key
            Signature signature = Signature.getInstance("SHA256withRSA");
            signature.initSign(privateKey);
            signature.update(testData);
            byte[] signatureBytes = signature.sign();
            
            // Verify the signature with the public key from the certificate
            signature.initVerify(cert.getPublicKey());
            // initVerify resets the Signature object, so the same test data has to be fed in again
            // before verifying.
            signature.update(testData);
            
            // The same bytes were signed and verified, so this fails only when the certificate's
            // public key does not pair with the private key.
            if (!signature.verify(signatureBytes)) {
                throw new ServiceException(AccountManagementApiResponseCode.PRIVATE_KEY_CERTIFICATE_MISMATCH,
                        "The private key does not match the public certificate");
            }
            
            log.debug("Certificate-key pair validation successful for certificate with serial number: {}", 
                    cert.getSerialNumber());
        } catch (Exception e) {
            log.error("Failed to validate certificate-key pair", e);
            // This catch also wraps the mismatch thrown just above, so callers always receive
            // PRIVATE_KEY_CERTIFICATE_MISMATCH.
            throw new ServiceException(AccountManagementApiResponseCode.PRIVATE_KEY_CERTIFICATE_MISMATCH,
                    "The private key does not match the public certificate", e);
        }
    }

}
