package com.gitlab.fenteto.crp.gateway.usermgmt.model;

import com.gitlab.fenteto.crp.gateway.model.GeneralApiResponse;

/**
 * The answer carrying one department.
 */
public class DepartmentResponse extends GeneralApiResponse<DepartmentRecord> {
}
