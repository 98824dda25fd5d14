package com.gitlab.fenteto.crp.gateway.usermgmt.dto;

import com.gitlab.fenteto.crp.gateway.approval.dto.ApprovableRequest;

import java.util.Date;
import java.util.List;

import lombok.Data;

/**
 * A user group with its roles. As the argument of a guarded create or update, its approval request
 * id is "USER_GROUP_" followed by the group name.
 */
@Data
public class UserGroupDTO implements ApprovableRequest {
    private Long id;
    private String name;
    private List<RoleDTO> roles;
    private Date lastUpdatedTime;
    private String lastUpdatedBy;

    @Override
    public String getApprovalRequestId() {
        return "USER_GROUP_" + name;
    }
}
