/*
 * Fetches the current Authentication from HttpAuthenticationUtils and returns its principal only
 * when that principal is a PortalUserDetails; a missing authentication or a principal of any other
 * type yields null.
 */
package com.gitlab.fenteto.crp.gateway.portal.utils;

import com.gitlab.fenteto.crp.gateway.http.util.HttpAuthenticationUtils;
import com.gitlab.fenteto.crp.gateway.security.user.PortalUserDetails;

import org.springframework.security.core.Authentication;

public class PortalUtils {

    private PortalUtils() {}
    
    public static PortalUserDetails getPortalUserDetails() {
        Authentication auth = HttpAuthenticationUtils.getAuthentication();
        if (auth == null) return null;
        Object principal = auth.getPrincipal();
        if (principal instanceof PortalUserDetails) {
            return (PortalUserDetails)principal;
        }
        return null;
    }
    
}
