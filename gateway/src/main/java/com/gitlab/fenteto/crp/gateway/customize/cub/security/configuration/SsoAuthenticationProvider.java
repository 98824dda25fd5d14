/*
 * Authenticates SsoAuthenticationToken requests. It loads the local user by padded employee ID,
 * asks the SSO token service to verify the raw ID, application name, token and client IP, and then
 * checks the account's lock and enabled status. On success it returns an authenticated token that
 * carries the user's authorities. Because the user lookup comes first, an unknown user fails
 * without any SSO call. Because the token check comes before the status checks, a locked or
 * disabled account is reported only for a valid token.
 */
package com.gitlab.fenteto.crp.gateway.customize.cub.security.configuration;

import com.gitlab.fenteto.crp.gateway.customize.cub.service.ISsoTokenService;
import com.gitlab.fenteto.crp.gateway.exception.ServiceException;
import com.gitlab.fenteto.crp.gateway.security.user.service.PortalUserService;

import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.authentication.AuthenticationProvider;
import org.springframework.security.authentication.BadCredentialsException;
import org.springframework.security.authentication.DisabledException;
import org.springframework.security.authentication.InternalAuthenticationServiceException;
import org.springframework.security.authentication.LockedException;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.AuthenticationException;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.security.core.userdetails.UsernameNotFoundException;
import org.springframework.stereotype.Component;

@Slf4j @Component public class SsoAuthenticationProvider implements AuthenticationProvider {

    @Autowired
    private ISsoTokenService ssoTokenService;

    @Autowired
    private PortalUserService userService;

    @Override
    public Authentication authenticate(Authentication authentication) throws AuthenticationException {
        // The cast relies on the manager calling this provider only for types accepted by
        // supports.
        SsoAuthenticationToken authRequest = (SsoAuthenticationToken) authentication;
        String originalEmployeeId = authRequest.getOriginalEmployeeId();
        String employeeId = authRequest.getEmployeeId();
        String ssoToken = authRequest.getSsoToken();
        String ip = authRequest.getIp();
        String appName = authRequest.getAppName();
        UserDetails userDetails;
        try {
            // The lookup uses the padded local username, for example 00501234 for UserID 1234.
            userDetails = userService.loadUserByUsername(employeeId);
        } catch (UsernameNotFoundException e) {
            log.warn("Employee ID [{}] not found in database", employeeId);
            // The exception is rethrown after logging, so the failure handler still receives it.
            throw e;
        }

        boolean isTokenValid;
        try {
            // The SSO service receives the ID exactly as the client sent it, not the padded local
            // form.
            isTokenValid = ssoTokenService.verifyToken(originalEmployeeId, appName, ssoToken, ip);
        } catch (ServiceException e) {
            log.error("Failed to connect to SSO service", e);
            // Wrapping the error as InternalAuthenticationServiceException makes ProviderManager
            // stop at once instead of trying other providers.
            throw new InternalAuthenticationServiceException("Failed to connect to SSO service", e);
        }
        if (!isTokenValid) {
            throw new BadCredentialsException("Credential not valid");
        }
        // The local password plays no part in SSO, so only the account status is checked.
        if (!userDetails.isAccountNonLocked()) {
            throw new LockedException("User account is locked");
        }
        if (!userDetails.isEnabled()) {
            throw new DisabledException("User is disabled");
        }

        // The authenticated token reuses the request's fields and takes its authorities from the
        // loaded user.
        return new SsoAuthenticationToken(userDetails, originalEmployeeId, employeeId, ssoToken, ip, appName,
            userDetails.getAuthorities());
    }

    @Override
    public boolean supports(Class<?> authentication) {
        // Accepts SsoAuthenticationToken and any subclass of it.
        return SsoAuthenticationToken.class.isAssignableFrom(authentication);
    }
}
