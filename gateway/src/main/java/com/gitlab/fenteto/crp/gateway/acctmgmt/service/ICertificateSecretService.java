package com.gitlab.fenteto.crp.gateway.acctmgmt.service;

import com.gitlab.fenteto.crp.gateway.acctmgmt.dto.CertificateDTO;
import com.gitlab.fenteto.crp.gateway.acctmgmt.enum_type.SecretSubType;
import com.gitlab.fenteto.crp.gateway.exception.ServiceException;

import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.List;

/**
 * Certificates are grouped by SecretSubType; listing and both active lookups take exactly one
 * subtype.
 */
public interface ICertificateSecretService {

  /**
   * List certificates by subtype
   */
  List<CertificateDTO> listCertificates(SecretSubType subType);

  /**
   * Create a certificate
   *
   * @param subType    certificate subtype
   * @param cert       certificate bytes
   * @param privateKey private key bytes
   */
  CertificateDTO createCertificate(SecretSubType subType, byte[] cert, byte[] privateKey) throws ServiceException;

  /**
   * Ids are primitive long, so a null boxed id from a request throws on unboxing before reaching
   * here.
   */
  CertificateDTO getCertificateById(long id);

  /**
   * Update can fail with ServiceException; lookup and delete declare no checked exception.
   */
  boolean updateCertificateById(long id, CertificateDTO cert) throws ServiceException;

  boolean deleteCertificateById(long id);

  /**
   * Get the active certificates of the given subtype
   */
  List<X509Certificate> getActiveCertificates(SecretSubType subType) throws ServiceException;

  /**
   * Get the active private key entries of the given subtype
   */
  List<KeyStore.PrivateKeyEntry> getActivePrivateKeyEntries(SecretSubType subType) throws ServiceException;

  /**
   * Parse an encoded certificate
   */
  CertificateDTO parseCertificate(String encodedCert) throws ServiceException;
}
