/*
 * Holds user-listing filters: username, group id, department code and a list of statuses, with
 * Lombok-generated accessors.
 */
package com.gitlab.fenteto.crp.gateway.usermgmt.dto.criteria;

import com.gitlab.fenteto.crp.gateway.usermgmt.enum_type.UserStatus;

import java.util.List;

import lombok.Data;

@Data
public class ListUserCriteria {

  private String username;
  private Long groupId;
  private String departmentCode;
  private List<UserStatus> statuses;

}
