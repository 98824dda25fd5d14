package com.gitlab.fenteto.crp.gateway.usermgmt.dto;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.gitlab.fenteto.crp.gateway.approval.dto.ApprovableRequest;
import com.gitlab.fenteto.crp.gateway.usermgmt.enum_type.UserStatus;

import java.time.Instant;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import lombok.Data;
import lombok.ToString;

/**
 * A user with its groups. passwordExpiryDate is worked out by the service on each read. As the
 * argument of a guarded create or update, its approval request id is "USER_" followed by the
 * username.
 */
@Data
public class UserDTO implements ApprovableRequest {
    private Long id;
    private String username;
    @ToString.Exclude
    private String password;
    private boolean changePassword;
    private String email;
    private UserStatus status;
    private String departmentCode;
    private List<UserGroupDTO> groups;
    private Date lastLoginTime;
    private String lastLoginIpAddress;
    private Date lastUpdatedTime;
    private String lastUpdatedBy;
    private Date lastPasswordUpdatedTime;
    private Instant passwordExpiryDate;

    /**
     * The roles of all the user's groups, each once.
     */
    @JsonIgnore
    public Collection<RoleDTO> getAllRoles() {
        Set<RoleDTO> roles = new LinkedHashSet<>();
        if (groups != null) {
            for (UserGroupDTO group : groups) {
                if (group != null && group.getRoles() != null) {
                    roles.addAll(group.getRoles());
                }
            }
        }
        return roles;
    }

    @Override
    public String getApprovalRequestId() {
        return "USER_" + username;
    }
}
