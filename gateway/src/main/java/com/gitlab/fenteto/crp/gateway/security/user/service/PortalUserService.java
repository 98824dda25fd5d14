/*
 * Looks up a portal login's account by username through IUserService and wraps it as
 * PortalUserDetails for Spring Security. An unknown username throws UsernameNotFoundException
 * instead of returning anything.
 */
package com.gitlab.fenteto.crp.gateway.security.user.service;

import com.gitlab.fenteto.crp.gateway.security.user.PortalUserDetails;
import com.gitlab.fenteto.crp.gateway.usermgmt.dto.UserDTO;
import com.gitlab.fenteto.crp.gateway.usermgmt.service.IUserService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.security.core.userdetails.UsernameNotFoundException;
import org.springframework.stereotype.Service;

/**
 * The portal's UserDetailsService: the local user account as PortalUserDetails.
 */
@Service
public class PortalUserService implements UserDetailsService {

    @Autowired
    private IUserService userService;

    @Override
    public UserDetails loadUserByUsername(String username) throws UsernameNotFoundException {
        UserDTO user = userService.findUserByUsername(username);
        // UserDetailsService must not return null, so a missing account throws here. The exception
        // message puts the requested username in square brackets, so logs show which login failed.
        if (user == null) {
            throw new UsernameNotFoundException("User [" + username + "] is not created in CRP Gateway Portal");
        }
        return new PortalUserDetails(user);
    }
}
