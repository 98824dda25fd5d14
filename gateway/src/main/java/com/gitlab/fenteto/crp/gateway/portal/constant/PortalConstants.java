/*
 * Defines the license, login and change-password page paths plus the change-password API path, and
 * hands all four back together as one array through getPermitAllUrls.
 */
package com.gitlab.fenteto.crp.gateway.portal.constant;

public class PortalConstants {

    private PortalConstants() {
        // prevent initialization
    }

    public static final String LICENSE_ERROR_PAGE = "/license";
    
    public static final String LOGIN_ERROR_PAGE = "/login";
    
    public static final String CHANGE_PASSWORD_PAGE_URL = "/change-password";

    public static final String CHANGE_PASSWORD_API_URL = "/api/v1/user/change-password";
    
    private static final String[] PORTAL_PERMIT_ALL_URLS = { LICENSE_ERROR_PAGE, LOGIN_ERROR_PAGE,
            CHANGE_PASSWORD_PAGE_URL, CHANGE_PASSWORD_API_URL,
    };

    public static String[] getPermitAllUrls() {
        return PORTAL_PERMIT_ALL_URLS;
    }
}
