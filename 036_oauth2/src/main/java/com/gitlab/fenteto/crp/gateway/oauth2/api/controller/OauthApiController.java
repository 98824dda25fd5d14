/*
 * Handles a token request by merging credentials from the Authorization header and the form
 * parameters into one request object. It rejects the request early on missing credentials or an
 * unsupported grant type, then asks the OAuth2 service for a token. Every failure becomes an
 * AuthenticationResponse carrying an OAuth-style error code and description rather than a thrown
 * exception. The status is 400 in each failure case except a missing secret, which gets 401.
 */
package com.gitlab.fenteto.crp.gateway.oauth2.api.controller;

import com.gitlab.fenteto.crp.gateway.constant.ApiResponseCode;
import com.gitlab.fenteto.crp.gateway.exception.ServiceException;
import com.gitlab.fenteto.crp.gateway.http.annotation.HttpRequestLog;
import com.gitlab.fenteto.crp.gateway.http.util.HttpUtils;
import com.gitlab.fenteto.crp.gateway.oauth2.api.OauthApi;
import com.gitlab.fenteto.crp.gateway.oauth2.dto.OAuth2TokenRequest;
import com.gitlab.fenteto.crp.gateway.oauth2.model.AuthenticationResponse;
import com.gitlab.fenteto.crp.gateway.oauth2.service.IOAuth2Service;

import io.swagger.annotations.ApiParam;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.util.StringUtils;
import org.springframework.web.bind.annotation.RequestParam;

@Controller
@HttpRequestLog
public class OauthApiController implements OauthApi {
    private static final Logger log = LoggerFactory.getLogger(OauthApiController.class);

    @Autowired
    private IOAuth2Service oAuth2Service;

    @Override
    public ResponseEntity<AuthenticationResponse> obtainOAuthToken(
            @ApiParam(value = "") @RequestParam(value = "client_id", required = false) String clientId,
            @ApiParam(value = "") @RequestParam(value = "client_secret", required = false) String clientSecret,
            @ApiParam(value = "") @RequestParam(value = "grant_type", required = false) String grantType,
            @ApiParam(value = "") @RequestParam(value = "scope", required = false) String scope) {

        // Obtain the base64(client_id:client_secret) in the Request Header
        final String authHeader = HttpUtils.getRequestHeader(HttpHeaders.AUTHORIZATION);
        // Obtain the base64(client_id:client_secret) from the Request Header `Authorization`
        // or from the RequestParam client_id, client_secret
        final OAuth2TokenRequest request = new OAuth2TokenRequest(authHeader);

        // Form parameters with text override whatever client id and secret the request was built
        // with from the Authorization header; blank or absent parameters leave those values
        // untouched.
        if (StringUtils.hasText(clientId)) {
            request.setClientId(clientId);
        }
        if (StringUtils.hasText(clientSecret)) {
            request.setClientSecret(clientSecret);
        }
        // The client id is checked before the secret, so a request missing both gets
        // invalid_client with 400, not the 401 below.
        if (!StringUtils.hasText(request.getClientId())) {
            AuthenticationResponse response = new AuthenticationResponse();
            response.setError("invalid_client");
            response.setErrorDescription("Invalid client credentials");
            return ResponseEntity.badRequest().body(response);
        }
        if (!StringUtils.hasText(request.getClientSecret())) {
            AuthenticationResponse response = new AuthenticationResponse();
            response.setError("unauthorized_client");
            response.setErrorDescription("Invalid client secret");
            return ResponseEntity.status(HttpStatus.UNAUTHORIZED).body(response);
        }

        final List<String> supportedGrantTypes = oAuth2Service.getSupportedGrantTypes();
        // A null list rejects every grant type, and a null grantType also fails contains. For
        // example, grant_type=password or no grant_type at all yields 400 unsupported_grant_type.
        if (supportedGrantTypes == null || !supportedGrantTypes.contains(grantType)) {
            AuthenticationResponse response = new AuthenticationResponse();
            response.setError("unsupported_grant_type");
            response.setErrorDescription("Unsupported grant_type");
            return ResponseEntity.badRequest().body(response);
        }

        request.setGrantType(grantType);
        request.setScope(scope);

        AuthenticationResponse response;
        // The catch covers the ServiceException thrown for a null response as well as any failure
        // inside the service, so both reach the client as a logged 400 system_error.
        try {
            response = oAuth2Service.getToken(request);
            if (response == null) {
                throw new ServiceException(ApiResponseCode.SYSTEM_ERROR, "OAuth2 getToken returned null response");
            }
        } catch (Exception e) {
            log.error("Failed to obtain the OAuth2 Token", e);
            response = new AuthenticationResponse();
            response.setError("system_error");
            response.setErrorDescription("System error");
            return ResponseEntity.badRequest().body(response);
        }

        // An upstream body with either error field set is passed through unchanged with 400; only
        // a body with neither field set gets 200.
        if (StringUtils.hasText(response.getError()) || StringUtils.hasText(response.getErrorDescription())) {
            return ResponseEntity.badRequest().body(response);
        } else {
            return ResponseEntity.ok(response);
        }
    }
}
