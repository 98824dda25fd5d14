/*
 * Builds at most one LDAP authentication provider from the crp.gateway.user.ldap properties,
 * choosing either Active Directory or a bind with a user search. The provider itself is not a
 * bean: the exposed bean is a delegate that calls ldapAuthenticationProvider on demand, and a null
 * result means LDAP login is off. Both paths attach the portal user mapper so that authenticated
 * users come back as portal user details.
 */
package com.gitlab.fenteto.crp.gateway.ldap.configuration;

import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.DependsOn;
import org.springframework.ldap.core.support.BaseLdapPathContextSource;
import org.springframework.security.authentication.AuthenticationProvider;
import org.springframework.security.ldap.DefaultSpringSecurityContextSource;
import org.springframework.security.ldap.authentication.AbstractLdapAuthenticationProvider;
import org.springframework.security.ldap.authentication.BindAuthenticator;
import org.springframework.security.ldap.authentication.LdapAuthenticationProvider;
import org.springframework.security.ldap.authentication.ad.ActiveDirectoryLdapAuthenticationProvider;
import org.springframework.security.ldap.search.FilterBasedLdapUserSearch;
import org.springframework.security.ldap.search.LdapUserSearch;
import org.springframework.util.StringUtils;

@Configuration
@DependsOn("crpPropertiesService")
@Slf4j
public class LdapConfiguration {

    @Value("${crp.gateway.user.ldap.use-active-directory:false}")
    private boolean useActiveDirectory;

    @Value("${crp.gateway.user.ldap.url:}")
    private String ldapUrl;

    @Value("${crp.gateway.user.ldap.base-dn-pattern:}")
    private String baseDnPattern;

    @Value("${crp.gateway.user.ldap.user-dn:}")
    private String userDn;

    @Value("${crp.gateway.user.ldap.user-password:}")
    private String userPassword;

    @Autowired
    private CustomLdapUserDetailsContextMapper contextMapper;

    @Bean
    public LdapConfigurationDelegate ldapConfigurationDelegate() {
        return new LdapConfigurationDelegate(this);
    }

    /**
     * Returns null when the URL or base DN is blank, and outside Active Directory mode also when
     * the service account DN or password is blank; each call builds a new provider.
     */
    public AuthenticationProvider ldapAuthenticationProvider() {
        // Creates LDAP Authentication Provider only when valid LDAP details have been added.
        if (!StringUtils.hasText(ldapUrl) || !StringUtils.hasText(baseDnPattern)) {
            return null;
        }

        AbstractLdapAuthenticationProvider provider;
        if (useActiveDirectory) {

            // With Active Directory the base DN property is passed as the domain argument, and no
            // service account is used.
            provider = new ActiveDirectoryLdapAuthenticationProvider(
                    this.baseDnPattern,
                    this.ldapUrl);
        } else {

            if (!StringUtils.hasText(userDn) || !StringUtils.hasText(userPassword)) {
                return null;
            }
            // Non Active Directory logins first search for the user with the service account, then
            // bind as the entry that was found to check the password.
            provider = new LdapAuthenticationProvider(bindAuthenticator());

        }
        provider.setUserDetailsContextMapper(contextMapper);
        log.info("-------LDAP------- LDAP Service Configured Successfully");
        log.info("-------LDAP------- useActiveDirectory: {}", useActiveDirectory);

        return provider;
    }

    private BindAuthenticator bindAuthenticator() {
        BaseLdapPathContextSource contextSource = ldapContextSource();

        BindAuthenticator bindAuthenticator = new BindAuthenticator(contextSource);

        // Example: the login name jdoe gives the filter (uid=jdoe), searched under the base DN.
        LdapUserSearch userSearch = new FilterBasedLdapUserSearch(baseDnPattern, "(uid={0})", contextSource);

        bindAuthenticator.setUserSearch(userSearch);

        return bindAuthenticator;
    }

    private BaseLdapPathContextSource ldapContextSource() {

        DefaultSpringSecurityContextSource ldapContextSource = new DefaultSpringSecurityContextSource(ldapUrl);

        ldapContextSource.setUserDn(userDn);
        ldapContextSource.setPassword(userPassword);

        // Called directly because this context source is not a Spring bean, so the container never
        // initializes it.
        ldapContextSource.afterPropertiesSet();

        return ldapContextSource;
    }
}
