package com.gitlab.fenteto.crp.gateway.usermgmt.model;

import lombok.Data;

/**
 * A role in the flattened role tree: its node and the role it requires.
 */
@Data
public class RoleItem {
    private Integer id;
    private Integer nodeId;
    private Integer requiredId;
    private String name;
}
