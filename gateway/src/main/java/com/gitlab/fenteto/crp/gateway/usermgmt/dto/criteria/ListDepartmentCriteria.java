/*
 * Holds department code and name values for filtering department listings.
 */
package com.gitlab.fenteto.crp.gateway.usermgmt.dto.criteria;

import lombok.Data;

@Data
public class ListDepartmentCriteria {

  private String departmentCode;
  private String departmentName;

}
