package com.gitlab.fenteto.crp.gateway.oauth2.service;

import com.gitlab.fenteto.crp.gateway.exception.ServiceException;
import com.gitlab.fenteto.crp.gateway.service.IConfigurableService;

import java.net.URI;

/**
 * Supplies the OAuth 2.0 token and verify endpoint URIs; either getter may throw a
 * ServiceException instead of returning one.
 */
public interface IOAuth2ConfigurationService extends IConfigurableService {

    /**
     * Returns the OAuth 2.0 token URI.
     *
     * @return The URI of the token endpoint.
     */
    URI getOAuth2TokenURI() throws ServiceException;

    /**
     * Returns the OAuth 2.0 verify URI.
     *
     * @return The URI of the verify endpoint.
     */
    URI getOAuth2VerifyURI() throws ServiceException;

}
