/*
 * Carries SSO login data through Spring Security in two states. The unauthenticated request holds
 * the raw and padded employee IDs, the SSO token, the client IP and the application name. The
 * authenticated result adds the loaded UserDetails and their authorities. The SSO token serves as
 * the credentials and the UserDetails as the principal, so the principal stays null until the
 * provider builds the authenticated form. Equality and hashing combine the parent's state with all
 * six fields.
 */
package com.gitlab.fenteto.crp.gateway.customize.cub.security.configuration;

import com.gitlab.fenteto.crp.gateway.http.security.token.IUserAuthenticationToken;

import java.util.Collection;

import lombok.Getter;

import org.springframework.security.authentication.AbstractAuthenticationToken;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.userdetails.UserDetails;

public class SsoAuthenticationToken extends AbstractAuthenticationToken implements IUserAuthenticationToken {

    /**
     * This is null in the unauthenticated form and set only by the authorities constructor.
     */
    @Getter
    private final UserDetails userDetails;

    /**
     * The UserID exactly as received, which is the value the SSO service verifies.
     */
    @Getter
    private final String originalEmployeeId;

    /**
     * The local username: 005 followed by the ID left-padded to five characters, so UserID 1234
     * gives 00501234.
     */
    @Getter
    private final String employeeId;

    @Getter
    private final String ssoToken;

    @Getter
    private final String ip;

    @Getter
    private final String appName;

    public SsoAuthenticationToken(String originalEmployeeId, String employeeId, String ssoToken,
        String ip, String appName) {
        // Passing null gives the parent an empty authority list, so an unauthenticated request
        // carries no authorities.
        super(null);
        this.originalEmployeeId = originalEmployeeId;
        this.employeeId = employeeId;
        this.ssoToken = ssoToken;
        this.ip = ip;
        this.appName = appName;
        this.userDetails = null;
        setAuthenticated(false);
    }

    public SsoAuthenticationToken(UserDetails userDetails, String originalEmployeeId, String employeeId,
        String ssoToken, String ip, String appName, Collection<? extends GrantedAuthority> authorities) {
        super(authorities);
        this.originalEmployeeId = originalEmployeeId;
        this.employeeId = employeeId;
        this.ssoToken = ssoToken;
        this.ip = ip;
        this.appName = appName;
        this.userDetails = userDetails;
        // This form is built only after the provider has loaded the user and accepted the token.
        setAuthenticated(true);
    }

    @Override
    public Object getCredentials() {
        // The raw SSO token is the credential; because a String is not a CredentialsContainer, the
        // parent's eraseCredentials leaves it in place.
        return ssoToken;
    }

    @Override
    public Object getPrincipal() {
        // Since the principal is a UserDetails, the parent's getName returns its username after
        // authentication and an empty string before.
        return userDetails;
    }

    /**
     * Two tokens are equal only if the parent's state matches (authorities, details, credentials,
     * principal and authenticated flag) and all six fields match, with two nulls counting as
     * equal.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof SsoAuthenticationToken)) return false;
        final SsoAuthenticationToken other = (SsoAuthenticationToken) o;
        // Asking the other object's canEqual keeps equality symmetric if a subclass overrides
        // canEqual to refuse plain tokens.
        if (!other.canEqual(this)) return false;
        if (!super.equals(o)) return false;
        final Object this$userDetails = this.getUserDetails();
        final Object other$userDetails = other.getUserDetails();
        if (this$userDetails == null ? other$userDetails != null : !this$userDetails.equals(other$userDetails))
            return false;
        final Object this$originalEmployeeId = this.getOriginalEmployeeId();
        final Object other$originalEmployeeId = other.getOriginalEmployeeId();
        if (this$originalEmployeeId == null ? other$originalEmployeeId != null
            : !this$originalEmployeeId.equals(other$originalEmployeeId)) return false;
        final Object this$employeeId = this.getEmployeeId();
        final Object other$employeeId = other.getEmployeeId();
        if (this$employeeId == null ? other$employeeId != null : !this$employeeId.equals(other$employeeId))
            return false;
        final Object this$ssoToken = this.getSsoToken();
        final Object other$ssoToken = other.getSsoToken();
        if (this$ssoToken == null ? other$ssoToken != null : !this$ssoToken.equals(other$ssoToken)) return false;
        final Object this$ip = this.getIp();
        final Object other$ip = other.getIp();
        if (this$ip == null ? other$ip != null : !this$ip.equals(other$ip)) return false;
        final Object this$appName = this.getAppName();
        final Object other$appName = other.getAppName();
        if (this$appName == null ? other$appName != null : !this$appName.equals(other$appName)) return false;
        return true;
    }

    /**
     * A subclass that adds its own state should override this so that its instances do not compare
     * equal to plain tokens.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof SsoAuthenticationToken;
    }

    @Override
    public int hashCode() {
        // Folds each field into the parent's hash as result*59 plus the field's hash, with a null
        // field contributing 43. For example, a parent hash of 1 and a null userDetails give
        // 1*59+43 = 102 after the first step. The fields are the same as in equals, so equal
        // tokens hash alike.
        final int PRIME = 59;
        int result = super.hashCode();
        final Object $userDetails = this.getUserDetails();
        result = result * PRIME + ($userDetails == null ? 43 : $userDetails.hashCode());
        final Object $originalEmployeeId = this.getOriginalEmployeeId();
        result = result * PRIME + ($originalEmployeeId == null ? 43 : $originalEmployeeId.hashCode());
        final Object $employeeId = this.getEmployeeId();
        result = result * PRIME + ($employeeId == null ? 43 : $employeeId.hashCode());
        final Object $ssoToken = this.getSsoToken();
        result = result * PRIME + ($ssoToken == null ? 43 : $ssoToken.hashCode());
        final Object $ip = this.getIp();
        result = result * PRIME + ($ip == null ? 43 : $ip.hashCode());
        final Object $appName = this.getAppName();
        result = result * PRIME + ($appName == null ? 43 : $appName.hashCode());
        return result;
    }

}
