package com.gitlab.fenteto.crp.gateway.acctmgmt.service;

import com.gitlab.fenteto.crp.gateway.acctmgmt.dto.OAuth2CredentialDTO;
import com.gitlab.fenteto.crp.gateway.exception.ServiceException;

import java.util.List;

/**
 * For administrating the OAuth2 credentials.
 */
public interface IOAuth2SecretService {

    /**
     * Get the OAuth2 credentials.
     *
     * @return list of OAuth2 credentials
     */
    List<OAuth2CredentialDTO> listOAuth2Credentials();

    /**
     * Add a OAuth2 credential.
     *
     * @param oauth2Secret OAuth2 credential
     * @return created OAuth2 credential
     * @throws ServiceException if the OAuth2 credential cannot be created
     */
    OAuth2CredentialDTO createOAuth2Credential(OAuth2CredentialDTO oauth2Secret) throws ServiceException;

    /**
     * Get one OAuth2 credential by ID.
     *
     * @param secretId OAuth2 credential ID
     * @return OAuth2 credential object
     */
    OAuth2CredentialDTO getOAuth2CredentialById(long secretId);

    /**
     * Update a OAuth2 credential.
     *
     * @param secretId secret ID
     * @param secret   secret object
     * @return Is OAuth2 credential updated or not
     * @throws ServiceException if the OAuth2 credential cannot be updated
     */
    boolean updateOAuth2CredentialById(long secretId, OAuth2CredentialDTO secret) throws ServiceException;

    /**
     * Delete the OAuth2 credential.
     *
     * @param secretId secret ID
     * @return Is OAuth2 credential deleted.
     */
    boolean deleteOAuth2CredentialById(long secretId);

    /**
     * Get the active OAuth2 credential.
     *
     * @return Active OAuth2 credential
     */
    OAuth2CredentialDTO getActiveOAuth2Credential();

}
