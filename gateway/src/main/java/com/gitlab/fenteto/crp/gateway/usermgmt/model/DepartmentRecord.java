package com.gitlab.fenteto.crp.gateway.usermgmt.model;

import lombok.Data;

/**
 * A department as the API shows and takes it.
 */
@Data
public class DepartmentRecord {
    private String departmentCode;
    private String departmentName;
}
