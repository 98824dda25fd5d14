/*
 * Decrypts encoded data using an encoded, encrypted symmetric key, returning a string or throwing
 * ServiceException.
 */
package com.gitlab.fenteto.crp.gateway.acctmgmt.service;

import com.gitlab.fenteto.crp.gateway.exception.ServiceException;

public interface IManualDecryptionService {
    String manualDecrypt(String encodedEncryptedData, String encodedEncryptedSymmetricKey) throws ServiceException;
}
