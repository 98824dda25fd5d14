package com.gitlab.fenteto.crp.gateway.oauth2.service;

import com.gitlab.fenteto.crp.gateway.exception.ServiceException;
import com.gitlab.fenteto.crp.gateway.oauth2.dto.OAuth2TokenRequest;
import com.gitlab.fenteto.crp.gateway.oauth2.model.AuthenticationResponse;

import java.util.List;

/**
 * Provides high-level operations that deal with issuing OAuth 2.0 tokens.
 */
public interface IOAuth2Service {

    /**
     * Returns a list of identifiers of the supported grant types.
     *
     * @return A list with grant type identifiers.
     */
    List<String> getSupportedGrantTypes();

    /**
     * Get an OAuth 2.0 token as an instance of {@link AuthenticationResponse} by the given request data.
     *
     * @param data The token request.
     * @return The OAuth 2.0 response as an {@link AuthenticationResponse}.
     * @throws ServiceException If the token could not be obtained.
     */
    AuthenticationResponse getToken(OAuth2TokenRequest data)
            throws ServiceException;

    /**
     * Verifies the given token.
     *
     * @param token The token to be verified.
     * @return <tt>true</tt> if the verification was successful.
     */
    boolean verifyToken(String token) throws ServiceException;

}
