/*
 * Wraps a user record as Spring Security user details, copying its fields once in the constructor.
 * Status decides the expiry, lock and enabled flags, while the change-password flag and expiry
 * date decide credential expiry. Authorities are rebuilt on each call as "ROLE_" plus each role
 * id, matching the gateway role enum's names.
 */
package com.gitlab.fenteto.crp.gateway.security.user;

import com.gitlab.fenteto.crp.gateway.security.authority.CRPGatewayGrantedAuthorities;
import com.gitlab.fenteto.crp.gateway.usermgmt.dto.RoleDTO;
import com.gitlab.fenteto.crp.gateway.usermgmt.dto.UserDTO;
import com.gitlab.fenteto.crp.gateway.usermgmt.enum_type.UserStatus;

import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import lombok.Data;
import lombok.ToString;

import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.authority.SimpleGrantedAuthority;
import org.springframework.security.core.userdetails.UserDetails;

@Data
public class PortalUserDetails implements UserDetails {

    private static final long serialVersionUID = -2448053747501844075L;
    
    private String username;
    /**
     * Keeps the password out of the generated toString.
     */
    @ToString.Exclude
    private String password;
    private boolean changePassword;
    private Instant passwordExpiryDate;
    private Collection<RoleDTO> roles;
    private UserStatus status;
    private String departmentCode;

    public PortalUserDetails(UserDTO user) {
        this.username = user.getUsername();
        this.password = user.getPassword();
        this.changePassword = user.isChangePassword();
        this.status = user.getStatus();
        this.roles = user.getAllRoles();
        this.departmentCode = user.getDepartmentCode();
        this.passwordExpiryDate = user.getPasswordExpiryDate();
    }
    
    private boolean isPasswordExpired() {
        if (passwordExpiryDate == null) {
            return false;
        }
        
        // Both sides are cut to whole UTC days, so the password counts as expired from the start
        // of its expiry day, not only after the exact instant.
        return !Instant.now().truncatedTo(ChronoUnit.DAYS).isBefore(passwordExpiryDate.truncatedTo(ChronoUnit.DAYS));
    }

    @Override
    public Collection<? extends GrantedAuthority> getAuthorities() {
        
        // With null or empty roles the user still gets the base USER authority; otherwise USER is
        // added alongside one authority per role.
        if (roles != null && !roles.isEmpty()) {
            Set<GrantedAuthority> authorities = new HashSet<>();
            authorities.add(CRPGatewayGrantedAuthorities.USER);
            
            roles.forEach(role -> {
                Integer roleId = role.getId();
                // Roles with a null id are skipped, and the set drops duplicates, so role 301
                // listed twice yields one ROLE_301.
                if (roleId != null) {
                    authorities.add(new SimpleGrantedAuthority("ROLE_" + roleId.toString()));
                }
            });

            return authorities;
        }

        return Collections.singleton(CRPGatewayGrantedAuthorities.USER);
    }

    @Override
    public String getPassword() {
        return this.password;
    }

    @Override
    public String getUsername() {
        return this.username;
    }

    @Override
    public boolean isAccountNonExpired() {
        return !UserStatus.DISABLED.equals(this.status);
    }

    @Override
    public boolean isAccountNonLocked() {
        return !UserStatus.LOCKED.equals(this.status);
    }

    @Override
    public boolean isCredentialsNonExpired() {
        return !this.changePassword && !isPasswordExpired();
    }

    @Override
    public boolean isEnabled() {
        // A null status passes the expiry and lock checks above but still fails here, since only
        // ACTIVE enables the account.
        return UserStatus.ACTIVE.equals(this.status);
    }

}
