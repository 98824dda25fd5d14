/*
 * Turns a user who has passed LDAP authentication into the portal's own user details by looking
 * the username up in the local user service. LDAP attributes and the authorities handed in are
 * ignored, so a login needs both a directory account and a local portal user.
 */
package com.gitlab.fenteto.crp.gateway.ldap.configuration;

import com.gitlab.fenteto.crp.gateway.security.user.PortalUserDetails;
import com.gitlab.fenteto.crp.gateway.usermgmt.dto.UserDTO;
import com.gitlab.fenteto.crp.gateway.usermgmt.service.IUserService;

import java.util.Collection;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.ldap.core.DirContextAdapter;
import org.springframework.ldap.core.DirContextOperations;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.security.core.userdetails.UsernameNotFoundException;
import org.springframework.security.ldap.userdetails.UserDetailsContextMapper;
import org.springframework.stereotype.Component;

/**
 * Responsible for loading user details
 */
@Component
public class CustomLdapUserDetailsContextMapper implements UserDetailsContextMapper {

    @Autowired
    private IUserService userService;

    @Override
    public UserDetails mapUserFromContext(DirContextOperations ctx, String username,
                                          Collection<? extends GrantedAuthority> authorities) {
        UserDTO user = userService.findUserByUsername(username);
        // A directory account without a local record is rejected here, after LDAP has already
        // accepted the password, so the login fails.
        if (user == null) {
            throw new UsernameNotFoundException("User is not created in CRP Gateway Portal");
        }

        return new PortalUserDetails(user);
    }

    /**
     * Writing user details back into the directory context is not done; the context is left
     * unchanged.
     */
    @Override
    public void mapUserToContext(UserDetails user, DirContextAdapter ctx) {

    }

}
