package com.gitlab.fenteto.crp.gateway.usermgmt.dto;

import com.gitlab.fenteto.crp.gateway.approval.dto.ApprovableRequest;

import java.util.Date;

import lombok.Data;

/**
 * A department. As the argument of a guarded create or update, its approval request id is
 * "DEPARTMENT_" followed by the code, as for delete.
 */
@Data
public class DepartmentDTO implements ApprovableRequest {
    private String code;
    private String name;
    private Date lastUpdatedTime;
    private String lastUpdatedBy;

    @Override
    public String getApprovalRequestId() {
        return "DEPARTMENT_" + code;
    }
}
