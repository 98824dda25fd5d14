/*
 * Reads the current caller's department and authorities from the security context.
 * getUserAuthorities underlies the other checks: getUserRoles strips the role prefix from its
 * names, isUserContainAnyAuthorities matches against it, and isSuperUser runs that match for the
 * system services authority.
 */
package com.gitlab.fenteto.crp.gateway.security.user.service.impl;

import com.gitlab.fenteto.crp.gateway.http.util.HttpAuthenticationUtils;
import com.gitlab.fenteto.crp.gateway.portal.utils.PortalUtils;
import com.gitlab.fenteto.crp.gateway.security.authority.CRPGatewayRoles;
import com.gitlab.fenteto.crp.gateway.security.user.PortalUserDetails;
import com.gitlab.fenteto.crp.gateway.security.user.service.IUserAuthoritiesService;

import java.util.Arrays;
import java.util.List;

import org.springframework.security.core.Authentication;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.stereotype.Service;

/**
 * The authorities of the current caller: authority names as granted ("ROLE_501", "API", "USER"), and role ids
 * ("501") as the approval requests store them.
 */
@Service
public class UserAuthoritiesServiceImpl implements IUserAuthoritiesService {

    private static final String ROLE_PREFIX = "ROLE_";

    @Override
    public String getUserDepartmentCode() {
        PortalUserDetails userDetails = PortalUtils.getPortalUserDetails();
        // This is null when the current caller has no portal user details.
        return userDetails != null ? userDetails.getDepartmentCode() : null;
    }

    @Override
    public List<String> getUserAuthorities() {
        Authentication authentication = HttpAuthenticationUtils.getAuthentication();
        // With no authentication, the list is empty, so getUserRoles is empty and every match,
        // including isSuperUser, is false.
        if (authentication == null) {
            return List.of();
        }
        return authentication.getAuthorities().stream().map(GrantedAuthority::getAuthority).toList();
    }

    @Override
    public List<String> getUserRoles() {
        // Only authorities that start with the prefix are kept, and the prefix is cut off. For
        // example, "ROLE_501" gives "501", while "API" and "USER" are dropped. The match is
        // case-sensitive.
        return getUserAuthorities().stream()
                .filter(authority -> authority.startsWith(ROLE_PREFIX))
                .map(authority -> authority.substring(ROLE_PREFIX.length()))
                .toList();
    }

    @Override
    public boolean isUserContainAnyAuthorities(String... authorities) {
        List<String> userAuthorities = getUserAuthorities();
        // This is true if the caller holds any one of the given names. With no arguments, the
        // result is false.
        return Arrays.stream(authorities).anyMatch(userAuthorities::contains);
    }

    /**
     * A super user holds the system services role.
     */
    @Override
    public boolean isSuperUser() {
        return isUserContainAnyAuthorities(CRPGatewayRoles.SYSTEM_SERVICES.getAuthorityName());
    }
}
