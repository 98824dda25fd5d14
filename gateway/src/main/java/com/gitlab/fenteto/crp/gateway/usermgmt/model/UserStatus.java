package com.gitlab.fenteto.crp.gateway.usermgmt.model;

import lombok.Data;

/**
 * The body of a user status change: the code of the new UserStatus.
 */
@Data
public class UserStatus {
    private Integer status;
}
