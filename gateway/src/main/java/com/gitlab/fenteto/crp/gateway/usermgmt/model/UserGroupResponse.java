package com.gitlab.fenteto.crp.gateway.usermgmt.model;

import com.gitlab.fenteto.crp.gateway.model.GeneralApiResponse;

/**
 * The answer carrying one user group.
 */
public class UserGroupResponse extends GeneralApiResponse<UserGroupRecord> {
}
