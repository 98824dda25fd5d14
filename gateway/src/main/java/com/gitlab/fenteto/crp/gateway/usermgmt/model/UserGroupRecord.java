package com.gitlab.fenteto.crp.gateway.usermgmt.model;

import java.util.List;

import lombok.Data;

/**
 * A user group as the API shows it and takes it for an update: id, name and the ids of its roles.
 */
@Data
public class UserGroupRecord {
    private Long id;
    private String groupName;
    private List<Integer> permissionIds;
}
