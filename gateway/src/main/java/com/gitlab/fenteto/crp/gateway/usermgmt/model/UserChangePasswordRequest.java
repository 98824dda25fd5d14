package com.gitlab.fenteto.crp.gateway.usermgmt.model;

import lombok.Data;
import lombok.ToString;

/**
 * The body of a user's own password change.
 */
@Data
public class UserChangePasswordRequest {
    private String username;
    @ToString.Exclude
    private String originalPassword;
    @ToString.Exclude
    private String newPassword;
}
