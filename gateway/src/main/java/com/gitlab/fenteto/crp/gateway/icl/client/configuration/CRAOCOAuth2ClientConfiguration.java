/*
 * Obtains client-credentials OAuth2 tokens for the Feign clients that use this configuration and
 * attaches them as a bearer Authorization header. At startup the configured client id and secret
 * become a token request. The request interceptor reads a cached token from a volatile field; when
 * the token is missing or about to expire, it fetches a new one through CRAOCOAuth2Client under a
 * lock.
 */
package com.gitlab.fenteto.crp.gateway.icl.client.configuration;

import com.gitlab.fenteto.crp.gateway.constant.ApiResponseCode;
import com.gitlab.fenteto.crp.gateway.exception.ServiceException;
import com.gitlab.fenteto.crp.gateway.icl.client.CRAOCOAuth2Client;
import com.gitlab.fenteto.crp.gateway.oauth2.dto.OAuth2TokenRequest;
import com.gitlab.fenteto.crp.gateway.oauth2.model.AuthenticationResponse;
import com.gitlab.fenteto.crp.gateway.service.IConfigurableService;
import com.google.common.collect.Sets;

import feign.RequestInterceptor;

import jakarta.annotation.PostConstruct;

import java.time.Instant;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.http.HttpHeaders;
import org.springframework.security.oauth2.core.OAuth2AccessToken;
import org.springframework.util.StringUtils;

public class CRAOCOAuth2ClientConfiguration extends CRPProxiedClientConfiguration
        implements IConfigurableService {

    /**
     * Defaults to null, so a missing property leaves the client unconfigured instead of failing
     * startup.
     */
    @Value("${crp.gateway.icl.conn.crp.realtime.craoc.client-id:#{null}}")
    private String clientId;

    @Value("${crp.gateway.icl.conn.crp.realtime.craoc.client-secret:#{null}}")
    private String clientSecret;

    @Autowired
    private CRAOCOAuth2Client craocOAuth2Client;

    private OAuth2TokenRequest tokenRequest;

    private volatile OAuth2AccessToken lastAccessToken;

    @Override
    public boolean isConfigured() {
        return super.isConfigured() && tokenRequest != null;
    }

    @PostConstruct
    private void init() {
        // Both credentials must be non-blank, otherwise tokenRequest stays null and isConfigured
        // reports false.
        if (StringUtils.hasText(clientId) && StringUtils.hasText(clientSecret)) {
            OAuth2TokenRequest request = new OAuth2TokenRequest();
            request.setClientId(clientId);
            request.setClientSecret(clientSecret);
            request.setGrantType("client_credentials");

            this.tokenRequest = request;
        }
    }

    @Bean
    public RequestInterceptor requestInterceptor() {
        return requestTemplate -> {
            String accessToken;
            OAuth2AccessToken token = lastAccessToken;

            // A token counts as expired 5 seconds early: with expiresAt at now + 4s, now + 5s is
            // not before it, so a new token is fetched.
            if (token == null ||
                    !token.getExpiresAt().isAfter(Instant.now().plusSeconds(5))) {
                // Inside the lambda, this refers to the configuration instance; rechecking under
                // that lock lets only the first of several waiting threads fetch, and the rest
                // reuse its token.
                synchronized (this) {
                    token = lastAccessToken;
                    if (token == null ||
                            !token.getExpiresAt().isAfter(Instant.now().plusSeconds(5))) {
                        // no token, or it expires within 5 seconds: re-obtain the token
                        lastAccessToken = null;
                        // On failure the cache stays null, so the next request retries; the
                        // checked ServiceException is wrapped because the interceptor cannot throw
                        // it.
                        try {
                            token = obtainToken();
                            lastAccessToken = token;
                        } catch (ServiceException se) {
                            throw new IllegalStateException("Failed to obtain the OAuth2 Token", se);
                        }
                    }
                }
                accessToken = token.getTokenValue();
            } else {
                accessToken = token.getTokenValue();
            }

            requestTemplate.header(HttpHeaders.AUTHORIZATION, "Bearer " + accessToken);
        };
    }

    private OAuth2AccessToken obtainToken() throws ServiceException {
        if (!isConfigured()) {
            throw new ServiceException(ApiResponseCode.SYSTEM_CONFIGURATION_NOT_WELL_DEFINED,
                    "Configuration not well-defined for CRPProxiedClientConfiguration");
        }

        // Taken before the call, so the computed expiry errs early by the round-trip time;
        // expires_in 3600 gives expiresAt = issuedAt + 3600s.
        Instant issuedAt = Instant.now();

        AuthenticationResponse response = craocOAuth2Client.obtainOAuth2Token(this.tokenRequest.toMultiValueMap());

        Set<String> scopes = null;
        if (StringUtils.hasText(response.getScope())) {
            // A scope of "read,write" becomes {read, write}; a blank or absent scope leaves scopes
            // null.
            scopes = Sets.newHashSet(response.getScope().split(","));
        }

        // The token constructor rejects an expiry that is not after issuedAt, so expires_in of 0
        // raises IllegalArgumentException, which is not wrapped into IllegalStateException.
        return new OAuth2AccessToken(OAuth2AccessToken.TokenType.BEARER, response.getAccessToken(), issuedAt,
                issuedAt.plusSeconds(response.getExpiresIn().intValue()), scopes);

    }
}
