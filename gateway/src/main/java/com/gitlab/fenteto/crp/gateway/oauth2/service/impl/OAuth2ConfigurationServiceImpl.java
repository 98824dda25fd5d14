/*
 * Turns the configured OAuth2 token and verify URLs into URI objects, failing with a
 * ServiceException when either is missing or cannot be parsed as a URI. Both getters share the
 * isConfigured check, so neither URL is usable unless both are set.
 */
package com.gitlab.fenteto.crp.gateway.oauth2.service.impl;

import com.gitlab.fenteto.crp.gateway.constant.ApiResponseCode;
import com.gitlab.fenteto.crp.gateway.exception.ServiceException;
import com.gitlab.fenteto.crp.gateway.oauth2.constant.OAuth2ServiceApiResponseCode;
import com.gitlab.fenteto.crp.gateway.oauth2.service.IOAuth2ConfigurationService;

import java.net.URI;
import java.net.URISyntaxException;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.DependsOn;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

/**
 * DependsOn makes Spring create the crpPropertiesService bean before this one.
 */
@Service
@DependsOn(value = "crpPropertiesService")
public class OAuth2ConfigurationServiceImpl implements IOAuth2ConfigurationService {

    /**
     * The trailing colon gives an empty default, so a missing property still lets the service
     * start and only surfaces later as a not-configured error.
     */
    @Value("${crp.gateway.integration.oauth2.token-url:}")
    private String oauth2TokenUrl;

    @Value("${crp.gateway.integration.oauth2.verify-url:}")
    private String oauth2VerifyUrl;

    /**
     * Is OAuth2 Configured
     *
     * @return true if properly configured; otherwise false
     */
    public boolean isConfigured() {
        // Whitespace-only values count as unset, since hasText needs at least one non-whitespace
        // character.
        return StringUtils.hasText(oauth2TokenUrl) && StringUtils.hasText(oauth2VerifyUrl);
    }

    @Override
    public URI getOAuth2TokenURI() throws ServiceException {
        if (!isConfigured()) {
            throw new ServiceException(ApiResponseCode.SYSTEM_CONFIGURATION_NOT_WELL_DEFINED, "Gateway Configuration not well-defined for IOAuth2ConfigurationService");
        }
        try {
            // A syntax error maps to OAUTH2_TOKEN_URL_INVALID; the string is parsed again on each
            // call rather than cached.
            return new URI(oauth2TokenUrl);
        } catch (URISyntaxException e) {
            throw new ServiceException(OAuth2ServiceApiResponseCode.OAUTH2_TOKEN_URL_INVALID, "Failed to obtain the OAuth2 Token URL");
        }
    }

    @Override
    public URI getOAuth2VerifyURI() throws ServiceException {
        if (!isConfigured()) {
            throw new ServiceException(ApiResponseCode.SYSTEM_CONFIGURATION_NOT_WELL_DEFINED, "Gateway Configuration not well-defined for IOAuth2ConfigurationService");
        }
        try {
            return new URI(oauth2VerifyUrl);
        } catch (URISyntaxException e) {
            throw new ServiceException(OAuth2ServiceApiResponseCode.OAUTH2_VERIFY_URL_INVALID, "Failed to obtain the OAuth2 Verify URL");
        }
    }
}
