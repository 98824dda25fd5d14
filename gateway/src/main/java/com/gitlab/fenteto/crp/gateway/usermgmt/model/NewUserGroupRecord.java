package com.gitlab.fenteto.crp.gateway.usermgmt.model;

import java.util.List;

import lombok.Data;

/**
 * The body of a user group creation: its name and the ids of its roles.
 */
@Data
public class NewUserGroupRecord {
    private String groupName;
    private List<Integer> permissionIds;
}
