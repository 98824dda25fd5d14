/*
 * Maps the channel through which the current request was authorized to the action channel recorded
 * for it, as a static helper that cannot be instantiated.
 */
package com.gitlab.fenteto.crp.gateway.utils;

import com.gitlab.fenteto.crp.gateway.enum_type.ActionChannel;
import com.gitlab.fenteto.crp.gateway.http.enum_type.HttpAuthenticationChannel;
import com.gitlab.fenteto.crp.gateway.http.util.HttpAuthenticationUtils;

public class CRPGatewayRequestUtils {
    private CRPGatewayRequestUtils() {
    }

    public static ActionChannel getActionChannel() {
        final HttpAuthenticationChannel requestChannel = HttpAuthenticationUtils.getAuthorizedRequestChannel();
        // The checks call equals on the constants, so a null channel matches none of them and
        // falls through to FILE_SYSTEM, as does any other unmatched channel.
        if (HttpAuthenticationChannel.API_TOKEN.equals(requestChannel))
            return ActionChannel.API;
        if (HttpAuthenticationChannel.USER_LOGIN.equals(requestChannel))
            return ActionChannel.PORTAL;
        if (HttpAuthenticationChannel.OAUTH2_TOKEN.equals(requestChannel))
            return ActionChannel.CRP;
        // No authorized HTTP channel: the action did not come through a request
        return ActionChannel.FILE_SYSTEM;
    }
}
