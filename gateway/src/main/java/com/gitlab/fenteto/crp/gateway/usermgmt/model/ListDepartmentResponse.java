package com.gitlab.fenteto.crp.gateway.usermgmt.model;

import com.gitlab.fenteto.crp.gateway.model.GeneralApiResponse;

/**
 * The answer carrying a list of departments.
 */
public class ListDepartmentResponse extends GeneralApiResponse<DepartmentData> {
}
