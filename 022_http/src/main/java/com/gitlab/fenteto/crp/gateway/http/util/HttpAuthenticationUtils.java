/*
 * Reads the current Spring Security authentication from the thread's security context, sorts it
 * into a login channel, and turns that channel into a name for request logs. getAuthorizedUsername
 * first calls getAuthorizedRequestChannel. Only for user logins does it read the authentication
 * again to get a real username. Every other channel maps to a fixed marker.
 */
package com.gitlab.fenteto.crp.gateway.http.util;

import com.gitlab.fenteto.crp.gateway.http.enum_type.HttpAuthenticationChannel;
import com.gitlab.fenteto.crp.gateway.http.security.token.ApiKeyAuthenticationToken;
import com.gitlab.fenteto.crp.gateway.http.security.token.IUserAuthenticationToken;
import com.gitlab.fenteto.crp.gateway.http.security.token.OAuth2AuthenticationToken;

import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.core.userdetails.UserDetails;

public class HttpAuthenticationUtils {

    private HttpAuthenticationUtils() {
    }

    public static Authentication getAuthentication() {
        return SecurityContextHolder.getContext().getAuthentication();
    }

    public static HttpAuthenticationChannel getAuthorizedRequestChannel() {
        Authentication auth = getAuthentication();
        if (auth != null) {
            // The first matching instanceof wins, so if one token class extends another, the
            // earlier branch decides the channel.
            if (auth instanceof ApiKeyAuthenticationToken) {
                return HttpAuthenticationChannel.API_TOKEN;
            } else if (auth instanceof OAuth2AuthenticationToken) {
                return HttpAuthenticationChannel.OAUTH2_TOKEN;
            } else if (auth instanceof UsernamePasswordAuthenticationToken) {
                return HttpAuthenticationChannel.USER_LOGIN;
            } else if (auth instanceof IUserAuthenticationToken) {
                return HttpAuthenticationChannel.USER_LOGIN;
            }
        }
        // A missing authentication and any token type not listed both end here, so this method
        // never returns null.
        return HttpAuthenticationChannel.UNKNOWN;
    }

    public static String getAuthorizedUsername() {
        HttpAuthenticationChannel channel = getAuthorizedRequestChannel();
        if (channel == null) {
            return "__UNKNOWN__";
        }
        switch (channel) {
            case USER_LOGIN: {
                Authentication auth = getAuthentication();
                Object principal = auth.getPrincipal();
                // Any principal that is not a UserDetails, such as a plain String, yields this
                // placeholder instead of a name.
                if (!(principal instanceof UserDetails)) {
                    return "__UNKNOWN_USER__";
                }
                UserDetails userDetails = (UserDetails) principal;
                return userDetails.getUsername();
            }
            // Token-based channels carry no per-user name here, so fixed markers are logged for
            // them.
            case API_TOKEN: {
                return "__API__";
            }
            case OAUTH2_TOKEN: {
                return "__CRP__";
            }
            default:
                return "__UNKNOWN__";
        }
    }
}
