/*
 * Calls an external OAuth2 server over HTTP: token requests are posted form-encoded to a token
 * URI, and token checks are bearer-authenticated GETs to a verify URI. Both URIs are read from
 * IOAuth2ConfigurationService on each call. A single static RestTemplate serves every call and is
 * set up so error statuses come back as responses, which lets each method decide what a status
 * means.
 */
package com.gitlab.fenteto.crp.gateway.oauth2.client.impl;

import com.gitlab.fenteto.crp.gateway.exception.ServiceException;

import com.gitlab.fenteto.crp.gateway.oauth2.client.IOAuth2Client;
import com.gitlab.fenteto.crp.gateway.oauth2.dto.OAuth2TokenRequest;
import com.gitlab.fenteto.crp.gateway.oauth2.model.AuthenticationResponse;
import com.gitlab.fenteto.crp.gateway.oauth2.service.IOAuth2ConfigurationService;

import java.io.IOException;
import java.net.URI;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.RequestEntity;
import org.springframework.http.ResponseEntity;
import org.springframework.http.client.ClientHttpResponse;
import org.springframework.http.client.SimpleClientHttpRequestFactory;
import org.springframework.stereotype.Service;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.ResponseErrorHandler;
import org.springframework.web.client.RestTemplate;

@Service
public class OAuth2ClientImpl implements IOAuth2Client {

    @Autowired
    private IOAuth2ConfigurationService oAuth2ConfigurationService;

    /**
     * Shared by all instances; its error handler and request factory are set once in the static
     * block below, before any method can use it.
     */
    private final static RestTemplate REST_TEMPLATE = new RestTemplate();

    static {
        // Error statuses are returned to the caller instead of being thrown
        REST_TEMPLATE.setErrorHandler(new ResponseErrorHandler() {

            @Override
            public boolean hasError(ClientHttpResponse response) throws IOException {
                // Returning false means RestTemplate never calls handleError, so 4xx and 5xx
                // replies reach callers as ordinary ResponseEntity values.
                return false;
            }

            @Override
            public void handleError(ClientHttpResponse response) throws IOException {

            }
        });
        SimpleClientHttpRequestFactory requestFactory = new SimpleClientHttpRequestFactory();
        // With output streaming off, the request factory buffers the body before sending, so the
        // form body is written in one piece with its length known.
        requestFactory.setOutputStreaming(false);
        REST_TEMPLATE.setRequestFactory(requestFactory);
    }

    @Override
    public ResponseEntity<AuthenticationResponse> obtainToken(OAuth2TokenRequest request) throws ServiceException {
        URI tokenURI = oAuth2ConfigurationService.getOAuth2TokenURI();
        return obtainTokenWithTokenURI(request, tokenURI);
    }

    @Override
    public boolean verifyToken(String token) throws ServiceException {
        URI verifyURI = oAuth2ConfigurationService.getOAuth2VerifyURI();
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.setBearerAuth(token);
        RequestEntity<?> requestEntity = new RequestEntity<>(httpHeaders, HttpMethod.GET, verifyURI);
        ResponseEntity<Object> responseEntity = REST_TEMPLATE.exchange(requestEntity, Object.class);
        HttpStatus statusCode = (HttpStatus) responseEntity.getStatusCode();
        // Because the error handler lets all statuses through, they are sorted here: a 5xx or 404
        // is treated as a failure of the verify endpoint and thrown, a 2xx means valid, and any
        // other status, such as 401, means the token was rejected and returns false.
        if (statusCode.is5xxServerError() || HttpStatus.NOT_FOUND.equals(statusCode)) {
            throw new ServiceException("Failed to verify token: " + statusCode);
        } else {
            return statusCode.is2xxSuccessful();
        }
    }

    /**
     * Public so a caller can post to a URI other than the configured one; the body is the
     * request's own form map, and an error status comes back as the returned entity rather than an
     * exception.
     */
    public ResponseEntity<AuthenticationResponse> obtainTokenWithTokenURI(OAuth2TokenRequest request, URI tokenURI) {
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.setContentType(MediaType.APPLICATION_FORM_URLENCODED);
        RequestEntity<MultiValueMap<String, String>> requestEntity = new RequestEntity<>(request.toMultiValueMap(), httpHeaders, HttpMethod.POST, tokenURI);
        return REST_TEMPLATE.exchange(requestEntity, AuthenticationResponse.class);
    }
}
