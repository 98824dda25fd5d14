/*
 * Handles the token endpoint by gathering credentials from the Authorization header and the form
 * fields, checking them in a fixed order, and handing token issue to the injected IOAuth2Service.
 * Each failed check returns at once with an OAuth2-style error code: a missing client id gives
 * 400, a missing secret 401, and a grant type outside the service's list 400. A service exception,
 * a null result, or a result carrying error fields all become 400; only a response without error
 * fields gives 200.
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

import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.util.StringUtils;
import org.springframework.web.bind.annotation.RequestParam;

@Controller
@Slf4j
@HttpRequestLog
public class OauthApiController implements OauthApi {

    @Autowired
    private IOAuth2Service oAuth2Service;

    @Override
    public ResponseEntity<AuthenticationResponse> obtainOAuthToken(
            @ApiParam(value = "") @RequestParam(value = "client_id", required = false) String clientId,
            @ApiParam(value = "") @RequestParam(value = "client_secret", required = false) String clientSecret,
            @ApiParam(value = "") @RequestParam(value = "grant_type", required = false) String grantType,
            @ApiParam(value = "") @RequestParam(value = "scope", required = false) String scope
    ) {
        // The request object is built from the Authorization header first, so credentials can
        // arrive there instead of in the form.
        String authHeader = HttpUtils.getRequestHeader(HttpHeaders.AUTHORIZATION);
        OAuth2TokenRequest request = new OAuth2TokenRequest(authHeader);
        // Form values with text replace whatever the header supplied; blank or absent form fields
        // leave the header values in place.
        if (StringUtils.hasText(clientId)) {
            request.setClientId(clientId);
        }
        if (StringUtils.hasText(clientSecret)) {
            request.setClientSecret(clientSecret);
        }
        // Checked after merging, so a client id from either source passes; for example, no header
        // and no client_id field returns 400 invalid_client before the secret is looked at.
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
        List<String> supportedGrantTypes = oAuth2Service.getSupportedGrantTypes();
        // The grant type is matched against the list the active service reports, so with a service
        // that lists only client_credentials, grant_type=password returns 400
        // unsupported_grant_type without calling getToken.
        if (supportedGrantTypes == null || !supportedGrantTypes.contains(grantType)) {
            AuthenticationResponse response = new AuthenticationResponse();
            response.setError("unsupported_grant_type");
            response.setErrorDescription("Unsupported grant_type");
            return ResponseEntity.badRequest().body(response);
        }
        request.setGrantType(grantType);
        request.setScope(scope);
        AuthenticationResponse response;
        try {
            response = oAuth2Service.getToken(request);
            if (response == null) {
                // Thrown inside the try so that a null result takes the same system_error path as
                // any service failure.
                throw new ServiceException(ApiResponseCode.SYSTEM_ERROR, "OAuth2 getToken returned null response");
            }
        } catch (Exception e) {
            log.error("Failed to obtain the OAuth2 Token", e);
            response = new AuthenticationResponse();
            response.setError("system_error");
            response.setErrorDescription("System error");
            return ResponseEntity.badRequest().body(response);
        }
        // Services may report a rejection through these fields instead of throwing; text in either
        // field is enough to answer 400 with the service's own body.
        if (StringUtils.hasText(response.getError()) || StringUtils.hasText(response.getErrorDescription())) {
            return ResponseEntity.badRequest().body(response);
        }
        return ResponseEntity.ok(response);
    }

}
