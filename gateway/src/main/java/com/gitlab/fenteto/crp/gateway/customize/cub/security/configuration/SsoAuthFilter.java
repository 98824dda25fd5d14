/*
 * Intercepts SSO login requests, reads the user, token and application parameters, builds an
 * unauthenticated SsoAuthenticationToken and hands it to the AuthenticationManager. The employee
 * ID is converted into the local username form before authentication, and the raw ID travels
 * alongside it for the SSO check. The inherited filter flow then routes the outcome to the
 * configured success or failure handler.
 */
package com.gitlab.fenteto.crp.gateway.customize.cub.security.configuration;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.springframework.security.authentication.AuthenticationManager;
import org.springframework.security.authentication.BadCredentialsException;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.AuthenticationException;
import org.springframework.security.web.authentication.AbstractAuthenticationProcessingFilter;
import org.springframework.security.web.util.matcher.AntPathRequestMatcher;

public class SsoAuthFilter extends AbstractAuthenticationProcessingFilter {

    /**
     * Only GET requests to /login trigger an authentication attempt; other paths and methods pass
     * through this filter untouched.
     */
    private static final AntPathRequestMatcher DEFAULT_ANT_PATH_REQUEST_MATCHER =
        new AntPathRequestMatcher("/login", "GET");

    public SsoAuthFilter() {
        super(DEFAULT_ANT_PATH_REQUEST_MATCHER);
    }

    /**
     * The no-argument constructor leaves the manager unset, so one must be supplied through the
     * inherited setter before any request reaches attemptAuthentication.
     */
    public SsoAuthFilter(AuthenticationManager authenticationManager) {
        super(DEFAULT_ANT_PATH_REQUEST_MATCHER, authenticationManager);
    }

    @Override
    public Authentication attemptAuthentication(HttpServletRequest request, HttpServletResponse response)
        throws AuthenticationException {
        String employeeId = request.getParameter("UserID");
        String ssoToken = request.getParameter("Token");
        // This is the address of the directly connected peer, which is passed on to the SSO
        // verification call.
        String ip = request.getRemoteAddr();
        String appName = request.getParameter("AppName");

        // A missing or whitespace-only parameter fails immediately with BadCredentialsException,
        // which the parent filter hands to the failure handler without contacting the manager.
        if (StringUtils.isBlank(employeeId) || StringUtils.isBlank(ssoToken) || StringUtils.isBlank(appName)) {
            throw new BadCredentialsException("UserID, Token, and AppName are required.");
        }

        // USERS.username is an alphanumeric with length of 8 characters
        // USERS.username is construct by entity and employee ID
        // Entity ID is 005
        // Employee ID is 5 digits and will be padded to 5 digits if shorter
        // e.g. sso user ID: 1234, username: 00501234
        String employeeIdPadded = "005" + StringUtils.leftPad(employeeId, 5, "0");

        // The raw ID becomes originalEmployeeId and the padded one becomes employeeId. leftPad
        // never truncates, so a six-character ID such as 123456 becomes 005123456 rather than
        // eight characters.
        SsoAuthenticationToken authRequest = new SsoAuthenticationToken(employeeId, employeeIdPadded, ssoToken,
            ip, appName);
        return this.getAuthenticationManager().authenticate(authRequest);
    }
}
