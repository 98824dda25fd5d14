/*
 * Filter for listing user groups, holding only a group name.
 */
package com.gitlab.fenteto.crp.gateway.usermgmt.dto.criteria;

import lombok.Data;

@Data
public class ListUserGroupCriteria {

  private String groupName;

}
