/*
 * Enumerates the approval module's error codes, each carrying a short string code. A static map
 * built once when the class loads lets fromCode turn a string back into its constant. Jackson
 * writes a constant as that bare string through getCode and reads it back through fromCode.
 */
package com.gitlab.fenteto.crp.gateway.approval.constant;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;
import com.gitlab.fenteto.crp.gateway.constant.IApiResponseCode;

import java.util.HashMap;
import java.util.Map;

public enum ApprovalApiResponseCode implements IApiResponseCode {

  FAILED_ON_CREATE_APPROVAL_REQUEST("AP01"),
  APPROVAL_REQUEST_ALREADY_EXIST("AP02"),
  APPROVAL_REQUEST_DOES_NOT_EXIST("AP03"),
  MAKER_CHECKER_CANNOT_BE_SAME("AP04"),
  INVALID_APPROVAL_REQUEST("AP05"),
  APPROVAL_REQUEST_CANNOT_BE_CANCELLED("AP06"),
  CHECKER_DOES_NOT_CONTAIN_PREVILEGE("AP07"),
  CHECKER_DEPARTMENT_NOT_MATCH("AP08"),
  BEAN_CLASS_NOT_FOUND("AP11"),
  BEAN_INSTANCE_OBTAIN_ERROR("AP12"),
  METHOD_NOT_FOUND("AP13"),
  FAILED_TO_OBTAIN_METHOD("AP14"),
  FAILED_TO_EXECUTE_METHOD("AP15"),
  FAILED_TO_CONVERT_REQUEST_PARAMS("AP16");


  // constants
  private static Map<String, ApprovalApiResponseCode> codeMap = new HashMap<>();
  // fields
  private String code;

  // STATIC: initialize map from constant code to enum
  static {
    // Runs after all constants are constructed, so every code is in the map; the codes are all
    // distinct, so no entry overwrites another.
    for (ApprovalApiResponseCode v : values())
      codeMap.put(v.code, v);
  }

  // constructor

  ApprovalApiResponseCode(String code) {
    this.code = code;
  }

  @JsonCreator
  public static ApprovalApiResponseCode fromCode(String code) {
    // Returns null for an unknown or null code, because HashMap.get finds no key; callers get null
    // rather than an exception.
    return codeMap.get(code);
  }

  @Override
  @JsonValue
  public String getCode() {
    return code;
  }

  @Override
  public String toString() {
    // For example, AP04 prints as MAKER_CHECKER_CANNOT_BE_SAME [AP04].
    return this.name() + " [" + this.code + "]";
  }
}
