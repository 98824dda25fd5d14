/*
 * Reads the authentication from the current Spring Security context, sorts it by token class into
 * a request channel, and turns that channel into a name string. Login tokens yield the user's own
 * name, API key and OAuth2 tokens yield fixed markers, and anything else yields an unknown marker.
 */
package com.gitlab.fenteto.crp.gateway.http.util;

import com.gitlab.fenteto.crp.gateway.http.enum_type.HttpAuthenticationChannel;
import com.gitlab.fenteto.crp.gateway.http.security.token.ApiKeyAuthenticationToken;
import com.gitlab.fenteto.crp.gateway.http.security.token.OAuth2AuthenticationToken;

import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.core.userdetails.UserDetails;

public class HttpAuthenticationUtils {

    /**
     * Private constructor, so only the static helpers are used.
     */
    private HttpAuthenticationUtils(){}

    public static Authentication getAuthentication() {
        return SecurityContextHolder.getContext().getAuthentication();
    }

    /**
     * Checks run in order, so a token that is an instance of several classes gets the first match;
     * a null or unrecognised authentication returns UNKNOWN rather than null.
     */
    public static HttpAuthenticationChannel getAuthorizedRequestChannel() {

        final Authentication auth = getAuthentication();

        if( auth != null ) {
            if( auth instanceof ApiKeyAuthenticationToken ) {
                return HttpAuthenticationChannel.API_TOKEN;
            }

            if( auth instanceof OAuth2AuthenticationToken ) {
                return HttpAuthenticationChannel.OAUTH2_TOKEN;
            }

            if( auth instanceof UsernamePasswordAuthenticationToken ) {
                return HttpAuthenticationChannel.USER_LOGIN;
            }
        }

        return HttpAuthenticationChannel.UNKNOWN;
    }

    public static String getAuthorizedUsername() {

        final HttpAuthenticationChannel channel = getAuthorizedRequestChannel();

        if( channel == null ) {
            return "__UNKNOWN__";
        }

        switch( channel ) {

            case USER_LOGIN:
                // Re-reads the context; the USER_LOGIN branch implies it was non-null when
                // classified.
                Authentication auth = getAuthentication();

                Object principal = auth.getPrincipal();

                // A login principal need not be a UserDetails, for example a plain string.
                if(! (principal instanceof UserDetails)) {
                    return "__UNKNOWN_USER__";
                }

                UserDetails userDetails = (UserDetails) principal;

                return userDetails.getUsername();

            case API_TOKEN:
                return "__API__";

            case OAUTH2_TOKEN:
                return "__CRP__";

            default:
                return  "__UNKNOWN__";
        }
    }

}
