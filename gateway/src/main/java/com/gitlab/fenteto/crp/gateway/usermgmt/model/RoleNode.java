package com.gitlab.fenteto.crp.gateway.usermgmt.model;

import lombok.Data;

/**
 * A node in the flattened role tree, pointing to its parent node.
 */
@Data
public class RoleNode {
    private Integer id;
    private Integer parentNodeId;
    private String name;
}
