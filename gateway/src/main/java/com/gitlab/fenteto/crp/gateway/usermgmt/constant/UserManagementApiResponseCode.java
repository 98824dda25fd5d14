/*
 * Defines the user-management error codes, each tied to a short string code. The codes are grouped
 * by numeric range: UM01–UM09 for users, UM11–UM15 for groups, UM21–UM25 for departments and
 * UM41–UM42 for authentication. Jackson writes a constant as its code through @JsonValue and reads
 * it back through fromCode. fromCode looks the code up in a static map that is filled once from
 * values() when the enum class initializes.
 */
package com.gitlab.fenteto.crp.gateway.usermgmt.constant;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;
import com.gitlab.fenteto.crp.gateway.constant.IApiResponseCode;

import java.util.HashMap;
import java.util.Map;

public enum UserManagementApiResponseCode implements IApiResponseCode {

  // User
  USER_NOT_FOUND("UM01"),

  FAILED_ON_CREATE_USER("UM02"),

  ID_MISMATCH_ON_UPDATE_USER("UM03"),

  USERNAME_MISMATCH_ON_UPDATE_USER("UM04"),

  NO_CHANGE_DETECTED_ON_UPDATE_USER("UM05"),

  STATUS_NOT_PROVIDED_ON_UPDATE_USER_STATUS("UM06"),

  USERNAME_DUPLICATED_ON_CREATE_USER("UM07"),

  USERNAME_VIOLATED_POLICY("UM08"),

  PASSWORD_VIOLATED_POLICY("UM09"),

  // User Group
  GROUP_NOT_FOUND("UM11"),

  ID_MISMATCH_ON_UPDATE_GROUP("UM12"),

  FAILED_ON_CREATE_USER_GROUP("UM13"),

  NO_CHANGE_DETECTED_ON_UPDATE_GROUP("UM14"),

  GROUP_NAME_DUPLICATED_ON_CREATE_OR_MODIFY_USER_GROUP("UM15"),

  // Department
  DEPARTMENT_NOT_FOUND("UM21"),

  DUPLICATED_CODE_ON_CREATE_DEPARTMENT("UM22"),

  CODE_MISMATCH_ON_UPDATE_DEPARTMENT("UM23"),

  FAILED_ON_CREATE_DEPARTMENT("UM24"),

  NO_CHANGE_DETECTED_ON_UPDATE_DEPARTMENT("UM25"),

  // auth
  USER_PASSWORD_NOT_MATCH("UM41"),

  USER_PASSWORD_NOT_CHANGED("UM42");

  /**
   * Keyed by the code string; if two constants ever shared a code, the one declared later would
   * replace the earlier one here.
   */
  private static Map<String, UserManagementApiResponseCode> codeMap = new HashMap<>();

  static {
    for (UserManagementApiResponseCode v : UserManagementApiResponseCode.values()) {
      codeMap.put(v.code, v);
    }
  }

  private String code;

  UserManagementApiResponseCode(String code) {
    this.code = code;
  }

  @Override
  @JsonValue
  public String getCode() {
    return this.code;
  }

  /**
   * Returns null for any code that no constant carries, including null, rather than throwing.
   */
  @JsonCreator
  public static UserManagementApiResponseCode fromCode(String code) {
    return codeMap.get(code);
  }

  @Override
  public String toString() {
    // Shows both the constant name and its code, for example "USER_NOT_FOUND [UM01]".
    return name() + " [" + code + "]";
  }

}
