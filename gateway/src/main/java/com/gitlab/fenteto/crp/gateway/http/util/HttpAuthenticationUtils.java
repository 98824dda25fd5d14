/*
 * Classifies the Authentication held by SecurityContextHolder into a channel and a display
 * username. getAuthorizedRequestChannel tests the token type. getAuthorizedUsername builds on that
 * result and reads the principal only for user logins. Other channels get fixed names, which match
 * the principals of the two token classes.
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

public class HttpAuthenticationUtils
{
    private HttpAuthenticationUtils(){}

    public static Authentication getAuthentication()
    {
        // Returns null when no authentication has been set in the context.
        return SecurityContextHolder.getContext().getAuthentication();
    }

    public static HttpAuthenticationChannel getAuthorizedRequestChannel()
    {
        Authentication auth = getAuthentication();
        // A null authentication, or one of any type not listed below, ends at UNKNOWN, so this
        // method never returns null.
        if (auth != null)
        {
            // api
            if (auth instanceof ApiKeyAuthenticationToken)
                return HttpAuthenticationChannel.API_TOKEN;

            // gateway
            if (auth instanceof OAuth2AuthenticationToken)
                return HttpAuthenticationChannel.OAUTH2_TOKEN;

            // user login
            if (auth instanceof UsernamePasswordAuthenticationToken)
                return HttpAuthenticationChannel.USER_LOGIN;

            // Tokens of this type are also treated as user logins.
            if (auth instanceof IUserAuthenticationToken)
                return HttpAuthenticationChannel.USER_LOGIN;
        }
        return HttpAuthenticationChannel.UNKNOWN;
    }

    public static String getAuthorizedUsername()
    {
        HttpAuthenticationChannel channel = getAuthorizedRequestChannel();
        if (channel == null)
            return "__UNKNOWN__";

        switch (channel)
        {
            case USER_LOGIN:
                // USER_LOGIN is only returned for a non-null authentication, so reading the
                // principal here cannot hit a null authentication.
                Authentication auth = getAuthentication();
                Object principal = auth.getPrincipal();
                // A principal that is not UserDetails, such as a plain string, yields
                // "__UNKNOWN_USER__".
                if ( principal instanceof UserDetails userDetails)
                    return userDetails.getUsername();
                else
                    return "__UNKNOWN_USER__";
            case API_TOKEN:
                return "__API__";
            case OAUTH2_TOKEN:
                return "__CRP__";
        }
        // The UNKNOWN channel has no case and falls through to here.
        return "__UNKNOWN__";
    }
}
