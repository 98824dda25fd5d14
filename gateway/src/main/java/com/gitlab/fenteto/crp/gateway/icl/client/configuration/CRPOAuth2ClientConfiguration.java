/*
 * Feign client configuration that puts an OAuth2 bearer token on every outgoing request. After
 * injection, init reads the active stored credential once and, if both client id and secret have
 * text, builds a client_credentials token request; isConfigured needs that request as well as the
 * parent's settings. The interceptor shares one cached token across requests under the instance
 * lock and fetches a new one through the OAuth2 client when none is cached or it is near expiry.
 */
package com.gitlab.fenteto.crp.gateway.icl.client.configuration;

import com.gitlab.fenteto.crp.gateway.acctmgmt.dto.OAuth2CredentialDTO;
import com.gitlab.fenteto.crp.gateway.acctmgmt.service.IOAuth2SecretService;
import com.gitlab.fenteto.crp.gateway.constant.ApiResponseCode;
import com.gitlab.fenteto.crp.gateway.exception.ServiceException;
import com.gitlab.fenteto.crp.gateway.icl.client.CRPOAuth2Client;
import com.gitlab.fenteto.crp.gateway.oauth2.dto.OAuth2TokenRequest;
import com.gitlab.fenteto.crp.gateway.oauth2.model.AuthenticationResponse;
import com.gitlab.fenteto.crp.gateway.service.IConfigurableService;
import com.google.common.collect.Sets;

import feign.RequestInterceptor;

import java.time.Instant;
import java.util.Set;

import jakarta.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Bean;
import org.springframework.http.HttpHeaders;
import org.springframework.security.oauth2.core.OAuth2AccessToken;
import org.springframework.util.MultiValueMap;
import org.springframework.util.StringUtils;

/**
 * The Configuration for establishing CRP Client (OAuth2)
 */
public class CRPOAuth2ClientConfiguration extends CRPProxiedClientConfiguration implements IConfigurableService {

    @Autowired
    private IOAuth2SecretService oAuth2SecretService;

    @Autowired
    private CRPOAuth2Client crpOAuth2Client;

    /**
     * Set only by init, so a credential stored later is not picked up until this bean is created
     * again.
     */
    private OAuth2TokenRequest tokenRequest;

    /**
     * Guarded by the instance lock; null until the first request and after a failed fetch.
     */
    private OAuth2AccessToken lastAccessToken;

    @Override
    public boolean isConfigured() {
        return super.isConfigured() && tokenRequest != null;
    }

    @PostConstruct
    private void init() {
        OAuth2CredentialDTO credentialDTO = oAuth2SecretService.getActiveOAuth2Credential();
        if (credentialDTO != null) {
            String clientId = credentialDTO.getClientId();
            String clientSecret = credentialDTO.getClientSecret();
            if (StringUtils.hasText(clientId) && StringUtils.hasText(clientSecret)) {
                OAuth2TokenRequest tokenRequest = new OAuth2TokenRequest();
                tokenRequest.setClientId(clientId);
                tokenRequest.setClientSecret(clientSecret);
                tokenRequest.setGrantType("client_credentials");
                tokenRequest.setScope(credentialDTO.getScope());
                this.tokenRequest = tokenRequest;
            }
        }
    }

    /**
     * This RequestInterceptor inject the Header "Authorization", e.g. Bearer token
     * @return the RequestInterceptor
     */
    @Bean
    public RequestInterceptor requestInterceptor() {
        return requestTemplate -> {
            String token;
            synchronized (this) {
                // A token is reused only while it expires more than 5 seconds from now: expiring 8
                // seconds ahead it is reused, 4 seconds ahead it is replaced, so it does not lapse
                // mid-request.
                if (lastAccessToken != null && lastAccessToken.getExpiresAt().isAfter(Instant.now().plusSeconds(5))) {
                    token = lastAccessToken.getTokenValue();
                } else {
                    // Cleared first so that, if the fetch throws, the next request tries again
                    // instead of reusing the old token.
                    lastAccessToken = null;
                    try {
                        lastAccessToken = obtainToken();
                        token = lastAccessToken.getTokenValue();
                    } catch (ServiceException se) {
                        // The interceptor cannot throw the checked ServiceException, so it is
                        // wrapped in an unchecked one and the request fails.
                        throw new IllegalStateException("Failed to obtain the OAuth2 Token", se);
                    }
                }
            }
            requestTemplate.header(HttpHeaders.AUTHORIZATION, "Bearer " + token);
        };
    }

    /**
     * Obtain the new access token from OAuth2 Server
     * @return the access token
     * @throws ServiceException if any error
     */
    private OAuth2AccessToken obtainToken() throws ServiceException {
        if (!isConfigured()) {
            throw new ServiceException(ApiResponseCode.SYSTEM_CONFIGURATION_NOT_WELL_DEFINED, "Configuration not well-defined for CRPProxiedClientConfiguration");
        }

        // Taken before the call, so the computed expiry falls slightly before the server's.
        Instant issuedAt = Instant.now();
        MultiValueMap<String, String> formData = tokenRequest.toMultiValueMap();
        AuthenticationResponse response = crpOAuth2Client.obtainOAuth2Token(formData);
        Set<String> scopeSet = null;
        if (StringUtils.hasText(response.getScope())) {
            // A scope of "read,write" becomes {read, write}; an empty or missing scope leaves the
            // set null.
            scopeSet = Sets.newHashSet(response.getScope().split(","));
        }
        // With expiresIn 3600 the token counts as expiring one hour after issuedAt.
        return new OAuth2AccessToken(OAuth2AccessToken.TokenType.BEARER, response.getAccessToken(),
                issuedAt, issuedAt.plusSeconds(response.getExpiresIn()), scopeSet);
    }
}
