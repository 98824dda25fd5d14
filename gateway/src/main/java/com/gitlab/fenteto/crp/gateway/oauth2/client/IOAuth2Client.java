package com.gitlab.fenteto.crp.gateway.oauth2.client;

import com.gitlab.fenteto.crp.gateway.exception.ServiceException;
import com.gitlab.fenteto.crp.gateway.oauth2.dto.OAuth2TokenRequest;
import com.gitlab.fenteto.crp.gateway.oauth2.model.AuthenticationResponse;

import java.net.URI;

import org.springframework.http.ResponseEntity;

/**
 * Client for delegating requests to an OAuth 2.0 server.
 */
public interface IOAuth2Client {

    /**
     * Requests an OAuth 2.0 token from the token endpoint of the OAuth 2.0 server.
     *
     * @param data The token request.
     * @return The response entity of the token endpoint.
     * @throws ServiceException If the token could not be requested.
     */
    ResponseEntity<AuthenticationResponse> obtainToken(OAuth2TokenRequest data)
            throws ServiceException;

    /**
     * Invokes the OAuth 2.0 server to verify a token.
     *
     * @param token The token to be verified.
     * @return <tt>true</tt> if verification was successful. Otherwise <tt>false</tt>.
     * @throws ServiceException If the token could not be verified.
     */
    boolean verifyToken(String token) throws ServiceException;

    /**
     * Same as {@link #obtainToken(OAuth2TokenRequest)} but the token URI is given by the caller.
     *
     * @param data The token request.
     * @param tokenURI The URI of the token endpoint.
     * @return The response entity of the token endpoint.
     */
    ResponseEntity<AuthenticationResponse> obtainTokenWithTokenURI(OAuth2TokenRequest data,
                                                                   URI tokenURI);

}
