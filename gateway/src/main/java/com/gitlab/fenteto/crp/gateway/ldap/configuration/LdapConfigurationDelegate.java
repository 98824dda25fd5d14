/*
 * Builds the LDAP provider from LdapConfiguration on the first request and then hands back the
 * same result each time.
 */
package com.gitlab.fenteto.crp.gateway.ldap.configuration;

import org.springframework.security.authentication.AuthenticationProvider;

public class LdapConfigurationDelegate {

    private LdapConfiguration ldapConfiguration;

    private AuthenticationProvider ldapAuthenticationProvider;

    private boolean initialized = false;

    public LdapConfigurationDelegate(LdapConfiguration ldapConfiguration) {
        this.ldapConfiguration = ldapConfiguration;
    }

    public AuthenticationProvider getLdapAuthenticationProvider() {
        // The separate flag lets a null provider, meaning LDAP is not configured, be cached too
        // instead of rebuilt on every call.
        if (!initialized) {
            ldapAuthenticationProvider = ldapConfiguration.ldapAuthenticationProvider();
            initialized = true;
        }
        return ldapAuthenticationProvider;
    }
}
