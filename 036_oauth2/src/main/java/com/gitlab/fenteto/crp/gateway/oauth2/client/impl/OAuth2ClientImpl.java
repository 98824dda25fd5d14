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
import org.springframework.http.MediaType;
import org.springframework.http.RequestEntity;
import org.springframework.http.ResponseEntity;
import org.springframework.http.client.ClientHttpResponse;
import org.springframework.http.client.SimpleClientHttpRequestFactory;
import org.springframework.stereotype.Service;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.ResponseErrorHandler;
import org.springframework.web.client.RestTemplate;

/**
 * REST_TEMPLATE is static, so every instance shares one template and its error handler.
 */
@Service
public class OAuth2ClientImpl implements IOAuth2Client {

    /**
     * OAuth2 Configuration Service Instance
     */
    @Autowired
    private IOAuth2ConfigurationService oAuth2ConfigurationService;

    /**
     * RestTemplate
     */
    private static final RestTemplate REST_TEMPLATE;
    static {
        final RestTemplate restTemplate = new RestTemplate();
        // hasError always returns false, so 4xx and 5xx responses never throw. The body is still
        // deserialized and the status is returned to the caller. I/O failures still raise
        // exceptions.
        restTemplate.setErrorHandler(new ResponseErrorHandler() {
            @Override
            public boolean hasError(ClientHttpResponse response) throws IOException {
                return false;
            }

            @Override
            public void handleError(ClientHttpResponse response) throws IOException {
            }
        });
        final SimpleClientHttpRequestFactory requestFactory = new SimpleClientHttpRequestFactory();
        // The request body is buffered fully before sending instead of being streamed.
        requestFactory.setOutputStreaming(false);
        restTemplate.setRequestFactory(requestFactory);
        REST_TEMPLATE = restTemplate;
    }

    @Override
    public ResponseEntity<AuthenticationResponse> obtainToken(OAuth2TokenRequest request) throws ServiceException {
        // Obtain the Token URL configuration first
        final URI tokenURI = oAuth2ConfigurationService.getOAuth2TokenURI();
        // The configuration lookup throws ServiceException before any HTTP call when the URLs are
        // unset or malformed.
        return obtainTokenWithTokenURI(request, tokenURI);
    }

    @Override
    public boolean verifyToken(String token) throws ServiceException {
        final URI verifyURI = oAuth2ConfigurationService.getOAuth2VerifyURI();
        // Build the headers for the Token Verification Request.
        final HttpHeaders httpHeaders = new HttpHeaders();
        // The token travels as "Authorization: Bearer <token>".
        httpHeaders.setBearerAuth(token);
        // Build Request Entity for the Token Verification Request.
        final RequestEntity<?> requestEntity = new RequestEntity<>(httpHeaders, HttpMethod.GET, verifyURI);
        // Send Request for token verification with the given verify URI
        final ResponseEntity<Object> responseEntity = REST_TEMPLATE.exchange(requestEntity, Object.class);
        // Only a 2xx status counts as valid. Because of the error handler, a 401 yields false
        // rather than an exception.
        return responseEntity.getStatusCode().is2xxSuccessful();
    }

    /**
     * Obtain Token With TokenURI and the customized Headers
     * @param request OAuth2 Token Request
     * @param tokenURI Token URI
     * @return ResponseEntity<AuthenticationResponse>
     */
    public ResponseEntity<AuthenticationResponse> obtainTokenWithTokenURI(OAuth2TokenRequest request, URI tokenURI) {
        // Build the headers for the Token Request.
        final HttpHeaders httpHeaders = new HttpHeaders();
        // The form content type makes the MultiValueMap be written as an encoded form body.
        httpHeaders.setContentType(MediaType.APPLICATION_FORM_URLENCODED);
        // Build Request Entity for the Token Request.
        final RequestEntity<MultiValueMap<String, String>> requestEntity = new RequestEntity<>(request.toMultiValueMap(), httpHeaders, HttpMethod.POST, tokenURI);
        // Send Request for obtaining the token with the given tokenURI
        return REST_TEMPLATE.exchange(requestEntity, AuthenticationResponse.class);
    }
}
