package com.gitlab.fenteto.crp.gateway.acctmgmt.service;

import com.gitlab.fenteto.crp.gateway.acctmgmt.dto.CertificateDTO;
import com.gitlab.fenteto.crp.gateway.acctmgmt.enum_type.SecretSubType;
import com.gitlab.fenteto.crp.gateway.exception.ServiceException;

import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.List;

/**
 * To administrate the certificates.
 */
public interface ICertificateSecretService {

    /**
     * Get the certificates by sub-type.
     *
     * @param subType certificate sub-type
     * @return list of certificates
     */
    List<CertificateDTO> listCertificates(SecretSubType subType);

    /**
     * Add a certificate.
     *
     * @param subType certificate sub-type
     * @param certificateData certificate content
     * @param privateKeyData private key content
     * @return created certificate
     * @throws ServiceException if the certificate cannot be created
     */
    CertificateDTO createCertificate(SecretSubType subType, byte[] certificateData, byte[] privateKeyData) throws ServiceException;

    /**
     * Get one certificate by ID.
     *
     * @param secretId certificate ID
     * @return CertificateDTO object
     */
    CertificateDTO getCertificateById(long secretId);

    /**
     * Update a certificate.
     *
     * @param secretId secret ID
     * @param secret   secret object
     * @return Is certificate updated or not
     * @throws ServiceException if the certificate cannot be updated
     */
    boolean updateCertificateById(long secretId, CertificateDTO secret) throws ServiceException;

    /**
     * Delete the certificate.
     *
     * @param secretId secret ID
     * @return Is certificate deleted.
     */
    boolean deleteCertificateById(long secretId);

    /**
     * Get the active certificates.
     *
     * @param subType subtype of certificate
     * @return active certificates of specified subtype
     * @throws ServiceException if the certificates cannot be retrieved
     */
    List<X509Certificate> getActiveCertificates(SecretSubType subType) throws ServiceException;

    /**
     * Get the active private key entry.
     *
     * @param subType sub-type of certificate and private key
     * @return private key entry of the active certificate of specified sub-type
     * @throws ServiceException if the private key entry cannot be retrieved
     */
    KeyStore.PrivateKeyEntry getActivePrivateKeyEntry(SecretSubType subType) throws ServiceException;

}
