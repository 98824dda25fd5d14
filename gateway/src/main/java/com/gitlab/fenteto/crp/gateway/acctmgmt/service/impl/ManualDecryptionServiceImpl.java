/*
 * Decrypts data sealed with a two-layer scheme: the caller passes Base64 ciphertext and an
 * encrypted symmetric key, the key is unwrapped with whichever active encryption-certificate
 * private key accepts it, and the ciphertext is then decrypted with that key. Each failure stage
 * raises a ServiceException with its own response code, and the plaintext bytes are returned
 * Base64-encoded so binary output survives as a string.
 */
package com.gitlab.fenteto.crp.gateway.acctmgmt.service.impl;

import com.gitlab.fenteto.crp.gateway.acctmgmt.constant.AccountManagementApiResponseCode;
import com.gitlab.fenteto.crp.gateway.acctmgmt.enum_type.SecretSubType;
import com.gitlab.fenteto.crp.gateway.acctmgmt.service.ICertificateSecretService;
import com.gitlab.fenteto.crp.gateway.acctmgmt.service.IManualDecryptionService;
import com.gitlab.fenteto.crp.gateway.encryption.utils.CRPEncryptionUtils;
import com.gitlab.fenteto.crp.gateway.exception.ServiceException;

import java.security.KeyStore;
import java.util.Base64;
import java.util.List;

import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional(readOnly = true)
@Slf4j
public class ManualDecryptionServiceImpl implements IManualDecryptionService {

    @Autowired
    private ICertificateSecretService certificateSecretService;

    @Override
    public String manualDecrypt(String encData, String encKey) throws ServiceException {
        // Decode encrypted data from Base64
        byte[] decodeEncData;
        try {
            // Decoding runs first, so malformed input is rejected before any certificate lookup;
            // the JDK decoder throws IllegalArgumentException on characters outside the Base64
            // alphabet, and a null argument also fails here.
            decodeEncData = Base64.getDecoder().decode(encData);
        } catch (Exception e) {
            log.error("Failed to decode the encrypted data: {}", encData, e);
            throw new ServiceException(AccountManagementApiResponseCode.INVALID_ENCRYPTED_DATA, "Invalid encrypted data");
        }

        // Get all active encryption certificates
        List<KeyStore.PrivateKeyEntry> privateKeyEntries = certificateSecretService.getActivePrivateKeyEntries(SecretSubType.ENCRYPTION_CERTIFICATE);
        // A null list and an empty list are both treated as no certificate, so the loop below
        // always sees at least one entry.
        if (privateKeyEntries == null || privateKeyEntries.isEmpty()) {
            throw new ServiceException(AccountManagementApiResponseCode.CERTIFICATE_NOT_FOUND, "No active encryption certificate found");
        }

        // Try to decrypt symmetric key with each available certificate
        byte[] passphrase = null;
        // Entries are tried in list order; the first call that returns without throwing ends the
        // loop, and later entries are not tried.
        for (KeyStore.PrivateKeyEntry privateKeyEntry : privateKeyEntries) {
            try {
                passphrase = CRPEncryptionUtils.base64DecodeAndDecryptSymKey(privateKeyEntry.getPrivateKey(), encKey);
                // Successfully decrypted with current key, break the loop
                break;
            } catch (Exception e) {
                log.debug("Failed to decrypt symmetric key with private key entry, trying next one", e);
                // Continue to next private key entry
            }
        }

        // If no certificate could decrypt the symmetric key, throw exception
        if (passphrase == null) {
            // Reached when every entry threw, and also when the unwrap call returned null without
            // throwing, since passphrase is then still null.
            throw new ServiceException(AccountManagementApiResponseCode.FAILED_DECRYPT_SYMMETRIC_KEY, "Failed to decrypt symmetric key with any available encryption certificate");
        }

        // Decrypt the data using the passphrase
        byte[] decryptedData;
        try {
            decryptedData = CRPEncryptionUtils.decrypt(passphrase, decodeEncData);
        } catch (Exception e) {
            log.error("Failed to decrypt the encrypted data: {}", encData, e);
            throw new ServiceException(AccountManagementApiResponseCode.FAILED_DECRYPT_ENCRYPTED_DATA, "Failed to decrypt encrypted data");
        }
        return Base64.getEncoder().encodeToString(decryptedData);
    }

}
