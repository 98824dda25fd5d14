package com.gitlab.fenteto.crp.gateway.usermgmt.dto;

import java.io.Serializable;

import lombok.Data;

/**
 * A role as the services hand it on. Serializable because PortalUserDetails keeps the user's roles.
 */
@Data
public class RoleDTO implements Serializable {

    private static final long serialVersionUID = 4393420733329587155L;

    private Integer id;
    private Integer nodeId;
    private Integer requiredId;
    private String name;
}
