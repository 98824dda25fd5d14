/*
 * Servlet filter that steers requests to or away from the license page, depending on whether a
 * valid license is loaded. Each request reads the static license info, and a null value counts as
 * invalid. For HTTP requests outside the excluded paths, a valid license redirects /license to the
 * root, and an invalid one redirects every other path to /license. All remaining requests continue
 * down the chain.
 */
package com.gitlab.fenteto.crp.gateway.security.configuration;

import com.gitlab.fenteto.crp.gateway.constants.GatewayURL;
import com.gitlab.fenteto.crp.gateway.license.CRPGatewayLicense;
import com.gitlab.fenteto.crp.gateway.license.LicenseInfo;

import jakarta.servlet.Filter;
import jakarta.servlet.FilterChain;
import jakarta.servlet.ServletException;
import jakarta.servlet.ServletRequest;
import jakarta.servlet.ServletResponse;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.io.IOException;
import java.util.Optional;

import lombok.extern.slf4j.Slf4j;

import org.springframework.security.web.util.matcher.AntPathRequestMatcher;
import org.springframework.security.web.util.matcher.RequestMatcher;

@Slf4j
public class LicenseFilter implements Filter {

    /**
     * These paths are never redirected: the license API, static assets and the error page. They
     * stay reachable whether or not the license is valid.
     */
    private static final RequestMatcher EXCLUDED_REQUEST_MATCHER = GatewayURL.AntMatcherBuilder
            .builder()
            .addAntPath("/api/v1/license")
            .addAntPaths("/js/**", "/css/**", "/img/**") // static resources are always accessible
            .addAntPath("/error")
            .build();

    private static final RequestMatcher LICENSE_REQUEST_MATCHER =
            new AntPathRequestMatcher("/license");

    @Override // jakarta.servlet.Filter
    public void doFilter(
            ServletRequest request,
            ServletResponse response,
            FilterChain chain
    ) throws IOException, ServletException {
        boolean licenseValid = Optional.ofNullable(CRPGatewayLicense.licenseInfo)
                .map(LicenseInfo::isValid)
                .orElse(false);

        if (request instanceof HttpServletRequest httpRequest
                && response instanceof HttpServletResponse httpResponse
                && !EXCLUDED_REQUEST_MATCHER.matches(httpRequest)
        ) {
            // Example: with a valid license, GET /license is sent to /. With an invalid one, GET
            // /dashboard is sent to /license, while GET /license itself falls through to the
            // chain, which avoids a redirect loop.
            if (licenseValid && LICENSE_REQUEST_MATCHER.matches(httpRequest)) {
                httpResponse.sendRedirect("/");

                return;
            } else if (!licenseValid && !LICENSE_REQUEST_MATCHER.matches(httpRequest)) {
                httpResponse.sendRedirect("/license");

                return;
            }
        }

        chain.doFilter(request, response);
    }

}
