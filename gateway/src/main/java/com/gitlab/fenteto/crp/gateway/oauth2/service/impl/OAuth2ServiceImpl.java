/*
 * Supplies the fixed list of grant types the controller accepts, and passes token and verification
 * calls through to the OAuth2 client, unwrapping the token response.
 */
package com.gitlab.fenteto.crp.gateway.oauth2.service.impl;

import com.gitlab.fenteto.crp.gateway.exception.ServiceException;
import com.gitlab.fenteto.crp.gateway.oauth2.client.IOAuth2Client;
import com.gitlab.fenteto.crp.gateway.oauth2.dto.OAuth2TokenRequest;
import com.gitlab.fenteto.crp.gateway.oauth2.model.AuthenticationResponse;
import com.gitlab.fenteto.crp.gateway.oauth2.service.IOAuth2Service;

import java.util.Arrays;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;

@Service
public class OAuth2ServiceImpl implements IOAuth2Service {
    @Autowired
    private IOAuth2Client oAuth2Client;

    /**
     * Only client_credentials is accepted, and the same fixed-size list is returned to every
     * caller, so adding to it throws UnsupportedOperationException.
     */
    private static final List<String> SUPPORTED_GRANT_TYPES = Arrays.asList("client_credentials");

    @Override
    public List<String> getSupportedGrantTypes() {
        return SUPPORTED_GRANT_TYPES;
    }

    @Override
    public AuthenticationResponse getToken(OAuth2TokenRequest request) throws ServiceException {
        final ResponseEntity<AuthenticationResponse> responseEntity = oAuth2Client.obtainToken(request);
        // A null entity or an empty body yields null, which the controller reports as
        // system_error.
        return responseEntity != null ? responseEntity.getBody() : null;
    }

    public boolean verifyToken(String token) throws ServiceException {
        return oAuth2Client.verifyToken(token);
    }
}
