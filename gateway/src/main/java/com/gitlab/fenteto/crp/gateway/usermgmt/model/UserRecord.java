package com.gitlab.fenteto.crp.gateway.usermgmt.model;

import java.time.Instant;
import java.util.List;

import lombok.Data;
import lombok.ToString;

/**
 * A user as the API shows it and takes it for an update. The password is only taken (a new
 * password on update), never shown; passwordExpiryDate is only shown.
 */
@Data
public class UserRecord {
    private Long id;
    private String username;
    @ToString.Exclude
    private String password;
    private String email;
    private Integer status;
    private String departmentCode;
    private List<Long> groupIds;
    private Instant passwordExpiryDate;
}
