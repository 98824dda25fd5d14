/*
 * Declares certificate operations selected by SecretSubType or by numeric id: listing, creating
 * from raw certificate and key bytes, reading, updating and deleting records, and fetching the
 * active certificates or private key entries of a type.
 */
package com.gitlab.fenteto.crp.gateway.acctmgmt.service;

import com.gitlab.fenteto.crp.gateway.acctmgmt.dto.CertificateDTO;
import com.gitlab.fenteto.crp.gateway.acctmgmt.enum_type.SecretSubType;
import com.gitlab.fenteto.crp.gateway.exception.ServiceException;

import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.List;

public interface ICertificateSecretService {
    List<CertificateDTO> listCertificates(SecretSubType certType);

    CertificateDTO createCertificate(SecretSubType type, byte[] certData, byte[] keyData) throws ServiceException;

    CertificateDTO getCertificateById(long id);

    boolean updateCertificateById(long id, CertificateDTO certificateDTO) throws ServiceException;

    boolean deleteCertificateById(long id);

    List<X509Certificate> getActiveCertificates(SecretSubType type) throws ServiceException;

    /**
     * Each KeyStore.PrivateKeyEntry pairs a private key with its certificate chain, unlike the
     * bare certificates above.
     */
    List<KeyStore.PrivateKeyEntry> getActivePrivateKeyEntries(SecretSubType type) throws ServiceException;
}
