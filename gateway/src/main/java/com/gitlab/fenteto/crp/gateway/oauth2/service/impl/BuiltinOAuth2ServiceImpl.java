/*
 * Issues and checks HS256-signed JWT access tokens in-process for the client_credentials grant,
 * against one client id and secret taken from configuration. The bean exists only under the
 * builtin-oauth2 profile and, being primary, is the IOAuth2Service chosen there. At startup the
 * signing key is derived from the configured secret. isConfigured then requires that key plus a
 * non-blank id and secret, and both getToken and verifyToken throw until it holds.
 */
package com.gitlab.fenteto.crp.gateway.oauth2.service.impl;

import com.gitlab.fenteto.crp.gateway.exception.ServiceException;
import com.gitlab.fenteto.crp.gateway.oauth2.dto.OAuth2TokenRequest;
import com.gitlab.fenteto.crp.gateway.oauth2.model.AuthenticationResponse;
import com.gitlab.fenteto.crp.gateway.oauth2.service.IOAuth2Service;
import com.gitlab.fenteto.crp.gateway.service.IConfigurableService;

import io.jsonwebtoken.Jwts;
import io.jsonwebtoken.SignatureAlgorithm;
import io.jsonwebtoken.impl.DefaultClaims;
import io.jsonwebtoken.security.Keys;

import jakarta.annotation.PostConstruct;

import java.security.Key;
import java.security.SecureRandom;
import java.util.Date;
import java.util.List;

import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.DependsOn;
import org.springframework.context.annotation.Primary;
import org.springframework.context.annotation.Profile;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

@Service
@DependsOn("crpPropertiesService")
@Profile("builtin-oauth2")
@Slf4j
@Primary
public class BuiltinOAuth2ServiceImpl implements IOAuth2Service, IConfigurableService {

    /**
     * Used both as the expires_in value and to compute the JWT expiry, so the two always agree.
     */
    private Integer tokenValiditySeconds = 3600;
    private final SecureRandom random = new SecureRandom();

    @Value("${crp.gateway.integration.oauth2.built-in.crp-client-id:}")
    private String clientId;
    @Value("${crp.gateway.integration.oauth2.built-in.crp-client-secret:}")
    private String clientSecret;
    @Value("${crp.gateway.integration.oauth2.built-in.signing-secret:}")
    private String signingSecret;
    private Key signingKey;

    @PostConstruct
    private void init() {
        // The key must be derived first, because isConfigured checks it; a missing or short secret
        // only logs an error, leaving the bean running but every token call throwing.
        configureSigningKey();
        if (isConfigured()) {
            log.info("-------Builtin OAuth2------- Service Configured Successfully");
        } else {
            log.error("-------Builtin OAuth2------- Service NOT Well-Configured");
        }
    }

    @Override
    public List<String> getSupportedGrantTypes() {
        return List.of("client_credentials");
    }

    @Override
    public AuthenticationResponse getToken(OAuth2TokenRequest request) throws ServiceException {
        if (!isConfigured()) {
            throw new ServiceException("Builtin OAuth2 Service is not configured properly.");
        }
        AuthenticationResponse response = new AuthenticationResponse();
        // Checked here as well as in the controller, so a direct caller gets the same error;
        // failures go into the response fields instead of being thrown, and the controller turns
        // them into 400.
        if (!getSupportedGrantTypes().contains(request.getGrantType())) {
            response.setError("unsupported_grant_type");
            response.setErrorDescription("Unsupported grant_type");
            return response;
        }
        // Calling equals on the configured values, which isConfigured has shown are non-blank,
        // makes a null id or secret in the request a plain mismatch.
        if (!clientId.equals(request.getClientId())) {
            response.setError("invalid_client");
            response.setErrorDescription("Invalid client credentials");
            return response;
        }
        if (!clientSecret.equals(request.getClientSecret())) {
            response.setError("unauthorized_client");
            response.setErrorDescription("Invalid client secret");
            return response;
        }
        response.setAccessToken(issueAccessToken(request.getClientId()));
        response.setExpiresIn(tokenValiditySeconds);
        response.setRefreshExpiresIn(0);
        response.setTokenType("Bearer");
        // The requested scope is not echoed; the reply always carries an empty scope and a zero
        // refresh lifetime.
        response.setScope("");
        return response;
    }

    private String issueAccessToken(String clientId) {
        long currentTimeMillis = System.currentTimeMillis();
        DefaultClaims claims = new DefaultClaims();
        claims.setIssuedAt(new Date(currentTimeMillis));
        claims.setSubject(clientId);
        claims.setIssuer("crp-gateway-builtin-oauth2");
        // Expiry is the issue time plus the lifetime in milliseconds: with the default 3600
        // seconds, a token issued at time T expires at T + 3,600,000 ms.
        claims.setExpiration(new Date(currentTimeMillis + tokenValiditySeconds * 1000));
        return Jwts.builder()
                .setClaims(claims)
                .signWith(signingKey, SignatureAlgorithm.HS256)
                .compact();
    }

    public boolean verifyToken(String token) throws ServiceException {
        if (!isConfigured()) {
            throw new ServiceException("Builtin OAuth2 Service is not configured properly.");
        }
        try {
            // Parsing checks the signature against the same key used for signing, and jjwt also
            // rejects expired or malformed tokens by throwing; every such failure is logged and
            // reported as false rather than thrown.
            Jwts.parserBuilder()
                    .setSigningKey(signingKey)
                    .build()
                    .parseClaimsJws(token);
            return true;
        } catch (Exception e) {
            log.error("Failed to verify token: {}", e.getMessage());
            return false;
        }
    }

    public boolean isConfigured() {
        return StringUtils.hasText(clientId) && StringUtils.hasText(clientSecret) && signingKey != null;
    }

    private void configureSigningKey() {
        if (!StringUtils.hasText(signingSecret)) {
            log.error("Signing Secret for built-in OAuth2 is not configured");
        } else if (signingSecret.length() < 32) {
            log.error("Signing Secret for built-in OAuth2 is not well-configured, length must at least 32 characters");
        } else {
            signingKey = Keys.hmacShaKeyFor(signingSecret.getBytes());
        }
    }

}
