package com.gitlab.fenteto.crp.gateway.usermgmt.service;

import com.gitlab.fenteto.crp.gateway.usermgmt.dto.RoleDTO;
import com.gitlab.fenteto.crp.gateway.usermgmt.dto.RoleNodeDTO;

import java.util.List;

/**
 * The fixed roles and the nodes of the role tree, read only.
 */
public interface IRoleService {

    List<RoleDTO> listRoles();

    List<RoleNodeDTO> listRoleNodes();
}
