/*
 * Decides which portal requests need CSRF protection. A request matches, and so is checked, only
 * if all three hold: its method is not GET, HEAD, TRACE or OPTIONS; it carries no non-blank apiKey
 * header; and it hits neither /access-token nor any CRP URL.
 */
package com.gitlab.fenteto.crp.gateway.security.configuration;

import com.gitlab.fenteto.crp.gateway.constants.GatewayURL;

import jakarta.servlet.http.HttpServletRequest;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.springframework.security.web.util.matcher.AntPathRequestMatcher;
import org.springframework.security.web.util.matcher.RequestMatcher;
import org.springframework.util.StringUtils;

public class PortalCsrfRequestMatcher implements RequestMatcher {

    private HashSet<String> allowedMethods =
            new HashSet<>(Arrays.asList("GET", "HEAD", "TRACE", "OPTIONS"));

    /**
     * Builds a fresh list of matchers, so every matches call recreates them from the current CRP
     * URLs.
     */
    private List<AntPathRequestMatcher> getDisableCsrfMatchers() {
        List<AntPathRequestMatcher> matchers = new ArrayList<>();

        matchers.add(new AntPathRequestMatcher("/access-token"));

        for (String url : GatewayURL.CRP_URLS) {
            matchers.add(new AntPathRequestMatcher(url));
        }

        return matchers;
    }

    @Override // org.springframework.security.web.util.matcher.RequestMatcher
    public boolean matches(HttpServletRequest request) {
        // Method names are compared exactly. For example, GET returns false here, while POST goes
        // on to the checks below.
        if (allowedMethods.contains(request.getMethod())) {
            return false;
        }

        // CSRF disabled if api key present
        if (StringUtils.hasText(request.getHeader(ApiKeyAuthFilter.API_KEY_HEADER))) {
            return false;
        }

        // Any exempt path match is enough to skip CSRF; for example, a POST to /access-token
        // returns false.
        for (AntPathRequestMatcher rm : getDisableCsrfMatchers()) {
            if (rm.matches(request)) {
                return false;
            }
        }

        return true;
    }

    @Override
    public String toString() {
        return MessageFormat.format("CsrfNotRequired: methods ({0}) and pattern ({1})",
                "/access-token", GatewayURL.CRP_URLS);
    }

}
