package com.gitlab.fenteto.crp.gateway.acctmgmt.service;

import com.gitlab.fenteto.crp.gateway.acctmgmt.dto.MessageSigningKeyDTO;
import com.gitlab.fenteto.crp.gateway.exception.ServiceException;

import java.util.List;

/**
 * For administrating the message signing secrets.
 */
public interface IMessageSigningSecretService {

    /**
     * Get the message signing keys.
     *
     * @return list of message signing keys
     */
    List<MessageSigningKeyDTO> listMessageSigningKeys();

    /**
     * Add a message signing key.
     *
     * @param messageSigningSecret message signing key
     * @return created message signing key
     * @throws ServiceException if the message signing key cannot be created
     */
    MessageSigningKeyDTO createMessageSigningKey(MessageSigningKeyDTO messageSigningSecret) throws ServiceException;

    /**
     * Get one message signing key by ID.
     *
     * @param secretId message signing key ID
     * @return message signing key object
     */
    MessageSigningKeyDTO getMessageSigningKeyById(long secretId);

    /**
     * Update a message signing key.
     *
     * @param secretId secret ID
     * @param secret   secret object
     * @return Is message signing key updated or not
     */
    boolean updateMessageSigningKeyById(long secretId, MessageSigningKeyDTO secret) throws ServiceException;

    /**
     * Delete the message signing key.
     *
     * @param secretId secret ID
     * @return Is message signing key deleted.
     */
    boolean deleteMessageSigningKeyById(long secretId);


    /**
     * Get the active message signing key.
     *
     * @return Active message signing key
     */
    MessageSigningKeyDTO getActiveMessageSigningKey();

}
