/*
 * Declares the operations on message signing keys: list, create, read, update and delete them by
 * id, fetch the active key, and set or check its expiry. Only the create, update and expiry-update
 * methods declare ServiceException; the reads and the delete declare no checked exception.
 */
package com.gitlab.fenteto.crp.gateway.acctmgmt.service;

import com.gitlab.fenteto.crp.gateway.acctmgmt.dto.MessageSigningKeyDTO;
import com.gitlab.fenteto.crp.gateway.acctmgmt.dto.MessageSigningKeyExpiryInfo;
import com.gitlab.fenteto.crp.gateway.exception.ServiceException;

import java.time.Instant;
import java.util.List;

public interface IMessageSigningSecretService {

  /**
   * List all message signing keys
   */
  List<MessageSigningKeyDTO> listMessageSigningKeys();

  MessageSigningKeyDTO createMessageSigningKey(MessageSigningKeyDTO req) throws ServiceException;

  MessageSigningKeyDTO getMessageSigningKeyById(long id);

  /**
   * Reports its outcome as a boolean while also declaring ServiceException.
   */
  boolean updateMessageSigningKeyById(long id, MessageSigningKeyDTO message) throws ServiceException;

  boolean deleteMessageSigningKeyById(long id);

  /**
   * Takes no argument, so which single key counts as active is left to the implementation.
   */
  MessageSigningKeyDTO getActiveMessageSigningKey();

  /**
   * Update the message signing key expiry date
   */
  void updateMessageSigningKeyExpiry(Instant expiryDate) throws ServiceException;

  /**
   * Get the message signing key expiry warning
   */
  MessageSigningKeyExpiryInfo getMessageSigningKeyExpiryWarning();
}
