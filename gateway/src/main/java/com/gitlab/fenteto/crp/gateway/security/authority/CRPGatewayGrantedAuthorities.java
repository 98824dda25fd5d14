/*
 * Holds three fixed authorities named API, USER and CRP, which carry plain names without the ROLE_
 * prefix that the role enum adds.
 */
package com.gitlab.fenteto.crp.gateway.security.authority;

import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.authority.SimpleGrantedAuthority;

public class CRPGatewayGrantedAuthorities {

    /**
     * Private and empty, so the class cannot be instantiated from outside and serves only as a
     * holder of its constants.
     */
    private CRPGatewayGrantedAuthorities() {

    }

    public static final GrantedAuthority API = new SimpleGrantedAuthority("API");
    public static final GrantedAuthority USER = new SimpleGrantedAuthority("USER");
    public static final GrantedAuthority CRP = new SimpleGrantedAuthority("CRP");

}
