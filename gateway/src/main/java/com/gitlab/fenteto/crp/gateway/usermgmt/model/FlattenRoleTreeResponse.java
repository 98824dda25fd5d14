package com.gitlab.fenteto.crp.gateway.usermgmt.model;

import com.gitlab.fenteto.crp.gateway.model.GeneralApiResponse;

/**
 * The answer carrying the role tree as flat lists of nodes and roles.
 */
public class FlattenRoleTreeResponse extends GeneralApiResponse<FlattenRoleTree> {
}
