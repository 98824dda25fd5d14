/*
 * Servlet filter that limits the web portal to clients whose remote address falls in one of the
 * configured IP subnets. The subnet strings are trimmed and turned into IpAddressMatcher instances
 * once, at construction. For each HTTP request outside the excluded paths, the remote address is
 * tried against the matchers in order, and the first match lets the request through. If none
 * match, the response is a 403 error and the chain stops.
 */
package com.gitlab.fenteto.crp.gateway.security.configuration;

import com.gitlab.fenteto.crp.gateway.constants.GatewayURL;

import jakarta.servlet.Filter;
import jakarta.servlet.FilterChain;
import jakarta.servlet.ServletException;
import jakarta.servlet.ServletRequest;
import jakarta.servlet.ServletResponse;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;

import org.springframework.security.web.util.matcher.IpAddressMatcher;
import org.springframework.security.web.util.matcher.RequestMatcher;

@Slf4j
public class PortalAccessFilter implements Filter {

    private final List<IpAddressMatcher> allowedIpMatchers;

    /**
     * The access-token endpoint, the CRP URLs and the error page skip the IP check entirely.
     */
    private static final RequestMatcher EXCLUDED_REQUEST_MATCHER = GatewayURL.AntMatcherBuilder
            .builder()
            .addAntPath("/access-token")
            .addAntPaths(GatewayURL.CRP_URLS)
            .addAntPath("/error")
            .build();

    public PortalAccessFilter(String... allowedIpSubnets) {
        this(Arrays.asList(allowedIpSubnets));
    }

    public PortalAccessFilter(List<String> allowedIpSubnets) {
        allowedIpMatchers = allowedIpSubnets.stream()
                .map(String::trim)
                .map(IpAddressMatcher::new)
                .collect(Collectors.toList());
    }

    /**
     * <p>Request filter to limit request access for web portal.</p>
     *
     * <p>Some urls (see {@link #EXCLUDED_REQUEST_MATCHER}) are excluded for this filter.</p>
     */
    @Override // jakarta.servlet.Filter
    public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)
            throws IOException, ServletException {
        if (request instanceof HttpServletRequest && response instanceof HttpServletResponse) {
            HttpServletRequest httpRequest = (HttpServletRequest) request;

            if (!EXCLUDED_REQUEST_MATCHER.matches(httpRequest)) {
                String requestPath = httpRequest.getRequestURI();
                String remoteAddr = request.getRemoteAddr();

                if (log.isTraceEnabled()) {
                    log.trace("Attempt Portal Access [{}] from [{}]", requestPath, remoteAddr);
                }

                // A trace line is logged before the check and a debug line only on refusal, so
                // allowed requests leave no debug output.
                if (!isAllowedIpAddress(request.getRemoteAddr())) {
                    log.debug("Declined Portal Access [{}] from [{}]", requestPath, remoteAddr);
                    ((HttpServletResponse) response).sendError(HttpServletResponse.SC_FORBIDDEN);

                    return;
                }
            }
        }

        chain.doFilter(request, response);
    }

    private boolean isAllowedIpAddress(String remoteIpAddr) {
        for (IpAddressMatcher ipMatcher : allowedIpMatchers) {
            if (ipMatcher.matches(remoteIpAddr)) {
                return true;
            }
        }

        return false;
    }

}
