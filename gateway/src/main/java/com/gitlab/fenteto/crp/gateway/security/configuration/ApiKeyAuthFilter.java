/*
 * Servlet filter that authenticates requests carrying the apiKey header against one configured
 * key. A non-blank header equal to that key gets an ApiKeyAuthenticationToken holding the API
 * authority, which is placed in the security context before the request continues down the chain.
 * A non-blank header with any other value is answered with 401 and a JSON error body, and the
 * chain stops. Requests without the header, and non-HTTP requests, pass through untouched, so
 * later filters or authorization rules decide what they may reach.
 */
package com.gitlab.fenteto.crp.gateway.security.configuration;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.gitlab.fenteto.crp.gateway.constant.ApiResponseCode;
import com.gitlab.fenteto.crp.gateway.http.security.token.ApiKeyAuthenticationToken;
import com.gitlab.fenteto.crp.gateway.mapper.ObjectMapperConfiguration;
import com.gitlab.fenteto.crp.gateway.model.GenericApiResponse;
import com.gitlab.fenteto.crp.gateway.security.authority.CRPGatewayGrantedAuthorities;
import com.gitlab.fenteto.crp.gateway.utils.GenericApiResponseUtils;

import jakarta.servlet.Filter;
import jakarta.servlet.FilterChain;
import jakarta.servlet.ServletException;
import jakarta.servlet.ServletRequest;
import jakarta.servlet.ServletResponse;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.io.IOException;
import java.util.Collection;
import java.util.Collections;

import org.apache.hc.core5.http.ContentType;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.util.Assert;
import org.springframework.util.StringUtils;

public class ApiKeyAuthFilter implements Filter {
    public static final String API_KEY_HEADER = "apiKey";

    private static final Collection<GrantedAuthority> API_GRANTED_AUTHORITIES =
            Collections.singleton(CRPGatewayGrantedAuthorities.API);

    private final String authorizedApiKey;

    public ApiKeyAuthFilter(String authorizedApiKey) {
        // Construction fails fast on a null, empty or whitespace-only key, so the equals check in
        // doFilter always compares against real text.
        Assert.hasText(authorizedApiKey, "authorizedApiKey cannot be empty for ApiKeyAuthFilter");

        this.authorizedApiKey = authorizedApiKey;
    }

    @Override // jakarta.servlet.Filter
    public void doFilter(ServletRequest request,
                         ServletResponse response,
                         FilterChain chain) throws IOException, ServletException {
        if (request instanceof HttpServletRequest && response instanceof HttpServletResponse) {
            String apiKey = ((HttpServletRequest) request).getHeader(API_KEY_HEADER);

            // A missing or blank header is not an error here; the request simply continues
            // unauthenticated.
            if (StringUtils.hasText(apiKey)) {
                // The comparison is exact and case-sensitive: a configured key of abc rejects ABC
                // and also " abc", since the leading space still passes the hasText check above.
                if (!authorizedApiKey.equals(apiKey)) {
                    HttpServletResponse httpResponse = (HttpServletResponse) response;
                    httpResponse.setStatus(HttpServletResponse.SC_UNAUTHORIZED);
                    httpResponse.setContentType(ContentType.APPLICATION_JSON.getMimeType());

                    GenericApiResponse apiResponse = GenericApiResponseUtils.errorResponse(
                            GenericApiResponse.class,
                            ApiResponseCode.INVALID_API_KEY,
                            "Invalid API Key");
                    ObjectMapper objectMapper = ObjectMapperConfiguration.createObjectMapper();
                    httpResponse.getWriter().write(objectMapper.writeValueAsString(apiResponse));

                    // Returning without calling the chain ends processing, so the JSON error is
                    // the whole response.
                    return;
                }

                ApiKeyAuthenticationToken token =
                        new ApiKeyAuthenticationToken(apiKey, API_GRANTED_AUTHORITIES);

                SecurityContextHolder.getContext().setAuthentication(token);
            }
        }

        chain.doFilter(request, response);
    }
}
