/*
 * Holds a bearer-token login as a Spring Security Authentication that counts as authenticated from
 * construction. The token string is the credentials and the principal is the fixed string
 * "__CRP__". HttpAuthenticationUtils maps this type to the OAUTH2_TOKEN channel.
 */
package com.gitlab.fenteto.crp.gateway.http.security.token;

import java.io.Serial;
import java.util.Collection;

import lombok.EqualsAndHashCode;

import org.springframework.security.authentication.AbstractAuthenticationToken;
import org.springframework.security.core.GrantedAuthority;

/**
 * for gateway operations
 */
@EqualsAndHashCode(callSuper = true)
public class OAuth2AuthenticationToken extends AbstractAuthenticationToken
{
    @Serial
    private static final long serialVersionUID = 8129739700207811349L;

    private final String token;

    public OAuth2AuthenticationToken(String token,
                                     Collection<GrantedAuthority> grantedAuthorities)
    {
        super(grantedAuthorities);
        this.token = token;
        // sets to true
        setAuthenticated(true);
    }

    @Override
    public Object getCredentials()
    {
        return token;
    }

    @Override
    public Object getPrincipal()
    {
        // Constant principal, not derived from the token.
        return "__CRP__";
    }
}
