package com.gitlab.fenteto.crp.gateway.usermgmt.model;

import java.util.List;

import lombok.Data;

/**
 * The role tree as two flat lists; the caller rebuilds the tree from the parent and node ids.
 */
@Data
public class FlattenRoleTree {
    private List<RoleNode> nodes;
    private List<RoleItem> roles;
}
