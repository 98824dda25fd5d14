package com.gitlab.fenteto.crp.gateway.icl.service;

import com.gitlab.fenteto.crp.gateway.exception.ServiceException;
import com.gitlab.fenteto.crp.gateway.icl.dto.FileSymmetricKeyDTO;
import com.gitlab.fenteto.crp.gateway.icl.enum_type.FileCategory;
import com.gitlab.fenteto.crp.gateway.icl.message.model.common.EncryptedSymmetricKey;

import java.util.Date;
import java.util.List;

/**
 * CRP defined file related services
 */
public interface ICRPFileService {

    /**
     * Retrieve CRA reporting file name of the specific file type
     * @param fileType CRA reporting file type
     * @return file name
     * @throws ServiceException thrown when such file type cannot be found in current configuration
     */
    String getFileName(FileCategory fileType) throws ServiceException;

    /**
     * Retrieve CRA reporting file name of the specific file type for the specific subtype and business date
     * @param fileCategory CRA reporting file type
     * @param businessDate  business date expected
     * @param subType sub type
     * @return file name
     * @throws ServiceException thrown when such file type cannot be found in current configuration
     */
    String getFileName(FileCategory fileCategory, Date businessDate, String subType) throws ServiceException;
    /**
     * Update version of the specific file type
     * @param fileType the specific file type
     * @param version the version expected
     * @throws ServiceException thrown when such file type cannot be found in current configuration
     */
    void updateFileVersion(String fileType, Integer version) throws ServiceException;

    /**
     * Encrypt symmetric keys for the specific content
     *
     * @param fileContent       original content
     * @param participantCodes participants which should be able to decrypt symmetric keys from the output
     * @return encrypted symmetric keys
     */
    List<EncryptedSymmetricKey> encryptSymmetricKeys(byte[] fileContent, List<String> participantCodes) throws ServiceException;

    /**
     * Extract the symmetric key from the encrypted symmetric keys
     *
     * @param encryptedSymmetricKeys encrypted symmetric keys
     * @return symmetric key related information
     */
    FileSymmetricKeyDTO extractSymmetricKey(List<EncryptedSymmetricKey> encryptedSymmetricKeys) throws ServiceException;
}
