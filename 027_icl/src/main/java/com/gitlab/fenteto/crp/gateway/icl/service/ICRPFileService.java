package com.gitlab.fenteto.crp.gateway.icl.service;

import com.gitlab.fenteto.crp.gateway.exception.ServiceException;
import com.gitlab.fenteto.crp.gateway.icl.dto.FileSymmetricKeyDTO;
import com.gitlab.fenteto.crp.gateway.icl.enum_type.FileCategory;
import com.gitlab.fenteto.crp.gateway.icl.message.model.common.EncryptedSymmetricKey;

import java.time.Instant;
import java.util.List;

/**
 * Contract for building file names, recording file versions and handling the per-file symmetric
 * keys, which are exchanged only in encrypted form.
 */
public interface ICRPFileService {

  /**
   * Takes only the category. The overload below also takes an instant and a file identifier.
   */
  String getFileName(FileCategory fileCategory) throws ServiceException;

  String getFileName(FileCategory fileCategory, Instant instant, String fileIdentifier) throws ServiceException;

  void updateFileVersion(String fileName, Integer fileVersion) throws ServiceException;

  // Create symmetric encryption key for file and then encrypt symmetric key with certificate
  List<EncryptedSymmetricKey> encryptSymmetricKeys(byte[] originalData, List<String> decodedCerts) throws ServiceException;

  // Decrypt and extract symmetric key from EncryptedSymmetricKey received in the response or callback message
  FileSymmetricKeyDTO extractSymmetricKey(List<EncryptedSymmetricKey> encryptedSymmetricKeyList) throws ServiceException;

}
