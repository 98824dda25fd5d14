/*
 * Servlet filter that authenticates requests whose Authorization header has the form "Bearer
 * <token>" by asking IOAuth2Service to verify the token. If the service throws, the response is
 * 400 with a JSON system-error body. If verification fails, the response is 401 with a JSON
 * invalid-authorization body. In both cases the chain stops. A verified token is wrapped in an
 * OAuth2AuthenticationToken holding the CRP authority and stored in the security context before
 * the request continues. A missing or blank header, a header with another scheme, or a non-HTTP
 * request passes through unauthenticated.
 */
package com.gitlab.fenteto.crp.gateway.security.configuration;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.gitlab.fenteto.crp.gateway.constant.ApiResponseCode;
import com.gitlab.fenteto.crp.gateway.exception.ServiceException;
import com.gitlab.fenteto.crp.gateway.http.security.token.OAuth2AuthenticationToken;
import com.gitlab.fenteto.crp.gateway.mapper.ObjectMapperConfiguration;
import com.gitlab.fenteto.crp.gateway.model.GenericApiResponse;
import com.gitlab.fenteto.crp.gateway.oauth2.service.IOAuth2Service;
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

public class OAuth2AuthFilter implements Filter {
    public static final String AUTHORIZATION_HEADER = "Authorization";
    public static final String AUTHORIZATION_PREFIX = "Bearer ";

    private static final Collection<GrantedAuthority> CRP_GRANTED_AUTHORITIES =
            Collections.singleton(CRPGatewayGrantedAuthorities.CRP);

    /**
     * Set once by the constructor, which rejects null, so doFilter calls it without checking.
     */
    private IOAuth2Service oAuth2Service;

    public OAuth2AuthFilter(IOAuth2Service oAuth2Service) {
        Assert.notNull(oAuth2Service, "oAuth2Service cannot be null for OAuth2AuthFilter");

        this.oAuth2Service = oAuth2Service;
    }

    @Override // jakarta.servlet.Filter
    public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException {
        if (request instanceof HttpServletRequest && response instanceof HttpServletResponse) {
            String authorization = ((HttpServletRequest) request).getHeader(AUTHORIZATION_HEADER);

            if (StringUtils.hasText(authorization)) {
                // The prefix match is case-sensitive and needs the single space. Headers such as
                // "bearer abc" or "Basic xyz" skip verification and continue unauthenticated.
                if (authorization.startsWith(AUTHORIZATION_PREFIX)) {
                    boolean verified = false;

                    // Example: "Bearer abc.def" yields abc.def. "Bearer " with nothing after it
                    // yields an empty token, which is still passed to the service.
                    String authToken = authorization.substring(AUTHORIZATION_PREFIX.length());

                    // If the call throws, verified stays false, but that path returns before the
                    // flag is read.
                    try {
                        verified = oAuth2Service.verifyToken(authToken);
                    } catch (ServiceException e) {
                        HttpServletResponse httpResponse = (HttpServletResponse) response;
                        httpResponse.setStatus(HttpServletResponse.SC_BAD_REQUEST);
                        httpResponse.setContentType(ContentType.APPLICATION_JSON.getMimeType());

                        GenericApiResponse apiResponse = GenericApiResponseUtils.errorResponse(
                                GenericApiResponse.class,
                                ApiResponseCode.SYSTEM_ERROR,
                                "System error");
                        ObjectMapper objectMapper = ObjectMapperConfiguration.createObjectMapper();
                        httpResponse.getWriter().write(objectMapper.writeValueAsString(apiResponse));

                        return;
                    }

                    OAuth2AuthenticationToken token =
                            new OAuth2AuthenticationToken(authToken, CRP_GRANTED_AUTHORITIES);

                    SecurityContextHolder.getContext().setAuthentication(token);

                    // An unverified token ends the request here with 401; only a verified one
                    // reaches the chain below.
                    if (!verified) {
                        HttpServletResponse httpResponse = (HttpServletResponse) response;
                        httpResponse.setStatus(HttpServletResponse.SC_UNAUTHORIZED);
                        httpResponse.setContentType(ContentType.APPLICATION_JSON.getMimeType());

                        GenericApiResponse apiResponse = GenericApiResponseUtils.errorResponse(
                                GenericApiResponse.class,
                                ApiResponseCode.INVALID_AUTHORIZATION,
                                "Invalid Authorization");
                        ObjectMapper objectMapper = ObjectMapperConfiguration.createObjectMapper();
                        httpResponse.getWriter().write(objectMapper.writeValueAsString(apiResponse));

                        return;
                    }
                }
            }
        }

        // Reached by verified tokens and by every request the checks above do not apply to.
        chain.doFilter(request, response);
    }

}
