/*
 * Holds an API-key login as a Spring Security Authentication that counts as authenticated from
 * construction. The key is the credentials and the principal is the fixed string "__API__".
 * HttpAuthenticationUtils maps this type to the API_TOKEN channel.
 */
package com.gitlab.fenteto.crp.gateway.http.security.token;

import java.io.Serial;
import java.util.Collection;

import lombok.EqualsAndHashCode;

import org.springframework.security.authentication.AbstractAuthenticationToken;
import org.springframework.security.core.GrantedAuthority;

/**
 * for user api key http operations
 */
@EqualsAndHashCode(callSuper = true)
public class ApiKeyAuthenticationToken extends AbstractAuthenticationToken
{
    @Serial
    private static final long serialVersionUID = 2871550382318423340L;

    private final String apiKey;

    public ApiKeyAuthenticationToken(String apiKey,
                                     Collection<GrantedAuthority> grantedAuthorities)
    {
        super(grantedAuthorities);
        this.apiKey = apiKey;
        // sets to true
        setAuthenticated(true);
    }

    @Override
    public Object getCredentials()
    {
        return apiKey;
    }

    @Override
    public Object getPrincipal()
    {
        // Constant principal, not derived from the key.
        return "__API__";
    }
}
