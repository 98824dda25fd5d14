/*
 * Serves the role hierarchy as a flattened pair of lists. It fetches all role nodes and all roles
 * from IRoleService, maps each list through RoleMapper, and returns both inside one
 * FlattenRoleTree. The class-level rule requires the API authority or role 502.
 */
package com.gitlab.fenteto.crp.gateway.usermgmt.api.controller;

import com.gitlab.fenteto.crp.gateway.controller.BaseApiController;
import com.gitlab.fenteto.crp.gateway.http.annotation.HttpRequestLog;
import com.gitlab.fenteto.crp.gateway.usermgmt.api.RoleApi;
import com.gitlab.fenteto.crp.gateway.usermgmt.dto.RoleDTO;
import com.gitlab.fenteto.crp.gateway.usermgmt.dto.RoleNodeDTO;
import com.gitlab.fenteto.crp.gateway.usermgmt.mapstruct.RoleMapper;
import com.gitlab.fenteto.crp.gateway.usermgmt.model.FlattenRoleTree;
import com.gitlab.fenteto.crp.gateway.usermgmt.model.FlattenRoleTreeResponse;
import com.gitlab.fenteto.crp.gateway.usermgmt.service.IRoleService;
import com.gitlab.fenteto.crp.gateway.utils.GenericApiResponseUtils;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.ResponseEntity;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.stereotype.Controller;

/**
 * The single handler inherits this PreAuthorize rule, since it declares none of its own.
 */
@Controller
@HttpRequestLog
@PreAuthorize("hasAuthority('API') || hasRole('502')")
public class RoleApiController extends BaseApiController implements RoleApi {

    @Autowired
    private IRoleService roleService;

    @Override
    public ResponseEntity<FlattenRoleTreeResponse> listRoleTree() {
        // Nodes and roles come from two independent calls and are returned side by side; this
        // method does not join or cross-check them.
        final List<RoleNodeDTO> nodes = this.roleService.listRoleNodes();
        final List<RoleDTO> roles = this.roleService.listRoles();

        FlattenRoleTreeResponse response = GenericApiResponseUtils.successResponse(FlattenRoleTreeResponse.class);
        // The lists are placed in separate fields of one object, so callers get both in a single
        // 200 response.
        FlattenRoleTree data = new FlattenRoleTree();
        data.setNodes(RoleMapper.MAPPER.toRoleNodes(nodes));
        data.setRoles(RoleMapper.MAPPER.toRoleItems(roles));
        response.setData(data);
        return ResponseEntity.ok(response);
    }
}
