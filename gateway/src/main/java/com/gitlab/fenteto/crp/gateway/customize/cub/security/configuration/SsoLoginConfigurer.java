/*
 * Creates one SsoAuthFilter along with the configurer and sets it up through fluent setters, then
 * registers it when Spring Security builds the chain. The setters only change the held filter, so
 * they must be called before configure runs. configure then supplies the authentication manager,
 * context repository and session strategy that the builder shares, and inserts the post-processed
 * filter ahead of UsernamePasswordAuthenticationFilter.
 */
package com.gitlab.fenteto.crp.gateway.customize.cub.security.configuration;

import org.springframework.security.authentication.AuthenticationManager;
import org.springframework.security.config.annotation.web.HttpSecurityBuilder;
import org.springframework.security.config.annotation.web.configurers.AbstractHttpConfigurer;
import org.springframework.security.web.authentication.AuthenticationFailureHandler;
import org.springframework.security.web.authentication.AuthenticationSuccessHandler;
import org.springframework.security.web.authentication.UsernamePasswordAuthenticationFilter;
import org.springframework.security.web.authentication.session.SessionAuthenticationStrategy;
import org.springframework.security.web.context.HttpSessionSecurityContextRepository;
import org.springframework.security.web.context.SecurityContextRepository;
import org.springframework.security.web.util.matcher.AntPathRequestMatcher;

/**
 * Installs the SsoAuthFilter in the security chain, in place of the form login, with its login URL and handlers.
 */
public class SsoLoginConfigurer<H extends HttpSecurityBuilder<H>> extends AbstractHttpConfigurer<SsoLoginConfigurer<H>, H> {

    private final SsoAuthFilter ssoAuthFilter = new SsoAuthFilter();

    public SsoLoginConfigurer<H> loginProcessingUrl(String loginProcessingUrl) {
        // Only GET requests to this path start an SSO login; a POST to the same path does not
        // match.
        ssoAuthFilter.setRequiresAuthenticationRequestMatcher(new AntPathRequestMatcher(loginProcessingUrl, "GET"));
        return this;
    }

    public SsoLoginConfigurer<H> successHandler(AuthenticationSuccessHandler successHandler) {
        ssoAuthFilter.setAuthenticationSuccessHandler(successHandler);
        return this;
    }

    public SsoLoginConfigurer<H> failureHandler(AuthenticationFailureHandler failureHandler) {
        ssoAuthFilter.setAuthenticationFailureHandler(failureHandler);
        return this;
    }

    @Override
    public void configure(H http) {
        // Taken here, not in a setter, because the builder shares its AuthenticationManager by the
        // time configure runs.
        ssoAuthFilter.setAuthenticationManager(http.getSharedObject(AuthenticationManager.class));
        SecurityContextRepository securityContextRepository = http.getSharedObject(SecurityContextRepository.class);
        // Falling back to a session-backed repository keeps the authenticated context stored
        // across requests when the chain shares no repository.
        ssoAuthFilter.setSecurityContextRepository(
                securityContextRepository != null ? securityContextRepository : new HttpSessionSecurityContextRepository());
        SessionAuthenticationStrategy sessionAuthenticationStrategy = http.getSharedObject(SessionAuthenticationStrategy.class);
        // When no strategy is shared, the filter keeps the one it already has.
        if (sessionAuthenticationStrategy != null) {
            ssoAuthFilter.setSessionAuthenticationStrategy(sessionAuthenticationStrategy);
        }
        // postProcess hands the filter to the registered object post-processors before it joins
        // the chain.
        http.addFilterBefore(postProcess(ssoAuthFilter), UsernamePasswordAuthenticationFilter.class);
    }
}
