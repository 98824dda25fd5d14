/*
 * Declares a Feign HTTP client that posts a token verification request as JSON to the SSO
 * service's CheckToken endpoint and maps the JSON reply to a response object.
 */
package com.gitlab.fenteto.crp.gateway.customize.cub.client;

import com.gitlab.fenteto.crp.gateway.customize.cub.model.SsoTokenVerificationRequest;
import com.gitlab.fenteto.crp.gateway.customize.cub.model.SsoTokenVerificationResponse;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.PostMapping;

/**
 * The base URL comes from crp.gateway.customize.cub.sso.auth-url and falls back to localhost when
 * that property is unset.
 */
@FeignClient(name = "cubsso", url = "${crp.gateway.customize.cub.sso.auth-url:localhost}") public interface SsoClient {

    @PostMapping(path = "/api/SecuAuth/CheckToken", consumes = MediaType.APPLICATION_JSON_VALUE, produces = MediaType.APPLICATION_JSON_VALUE)
    SsoTokenVerificationResponse verifyToken(SsoTokenVerificationRequest request);
}
