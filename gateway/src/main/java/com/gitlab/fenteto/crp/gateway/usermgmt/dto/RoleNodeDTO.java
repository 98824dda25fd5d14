package com.gitlab.fenteto.crp.gateway.usermgmt.dto;

import lombok.Data;

/**
 * A node of the role tree as the services hand it on.
 */
@Data
public class RoleNodeDTO {
    private Integer id;
    private Integer parentNodeId;
    private String name;
}
