package com.gitlab.fenteto.crp.gateway.usermgmt.model;

import java.util.List;

import lombok.Data;
import lombok.ToString;

/**
 * The body of a user creation: status is a UserStatus code, groupIds the user's groups.
 */
@Data
public class NewUserRecord {
    private String username;
    @ToString.Exclude
    private String password;
    private String email;
    private Integer status;
    private String departmentCode;
    private List<Long> groupIds;
}
