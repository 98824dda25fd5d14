/*
 * Lists result codes specific to configuration operations, each paired with a short code string
 * that Jackson uses as its JSON form in both directions.
 */
package com.gitlab.fenteto.crp.gateway.configuration.constant;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;
import com.gitlab.fenteto.crp.gateway.constant.IApiResponseCode;

import java.util.HashMap;
import java.util.Map;

public enum ConfigurationApiResponseCode implements IApiResponseCode {
  FAILED_ON_CREATE_OR_UPDATE_CONFIGURATION("CF01"),
  CATEGORY_MISMATCH_ON_UPDATE_CONFIGURATION("CF02"),
  ID_MISMATCH_ON_UPDATE_CONFIGURATION("CF03"),
  CONFIGURATION_PROP_KEY_CANNOT_BE_NULL("CF04"),
  CONFIGURATION_NOT_FOUND_FOR_NON_CUSTOM_CATEGORY("CF05"),
  DUPLICATED_PROP_KEY_ON_CREATE_CUSTOM_CONFIGURATION("CF06"),
  ;

  /**
   * Filled once in the static block from values(); the code strings are distinct, so each key
   * resolves to one constant.
   */
  private static Map<String, ConfigurationApiResponseCode> codeMap = new HashMap<>();

  static {
    for (ConfigurationApiResponseCode v : ConfigurationApiResponseCode.values()) {
      codeMap.put(v.code, v);
    }
  }

  private String code;

  ConfigurationApiResponseCode(String code) {
    this.code = code;
  }

  @Override
  @JsonValue
  public String getCode() {
    return code;
  }

  /**
   * For example, fromCode("CF02") gives CATEGORY_MISMATCH_ON_UPDATE_CONFIGURATION, while an
   * unknown string such as "CF99", or null, gives null rather than an exception.
   */
  @JsonCreator
  public static ConfigurationApiResponseCode fromCode(String code) {
    return codeMap.get(code);
  }

  @Override
  public String toString() {
    // For example, CONFIGURATION_PROP_KEY_CANNOT_BE_NULL prints as
    // "CONFIGURATION_PROP_KEY_CANNOT_BE_NULL [CF04]".
    return this.name() + " [" + this.code + "]";
  }
}
