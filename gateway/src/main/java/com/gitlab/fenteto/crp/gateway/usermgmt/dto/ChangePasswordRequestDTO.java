/*
 * Carries a username with its current and new password for a password change.
 */
package com.gitlab.fenteto.crp.gateway.usermgmt.dto;

import lombok.Data;
import lombok.ToString;

@Data
public class ChangePasswordRequestDTO {
  private String username;
  /**
   * Kept out of the Lombok toString output.
   */
  @ToString.Exclude
  private String originalPassword;
  @ToString.Exclude
  private String newPassword;
}
