package com.gitlab.fenteto.crp.gateway.constant;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import java.util.HashMap;
import java.util.Map;

/**
 * The enumeration of all error codes which is currently supported in CR-Gateway
 *
 */
public enum ApiResponseCode implements IApiResponseCode {

  /**
   * Code written by every success response built in GenericApiResponseUtils.
   */
  NORMAL("0000"),

  // The operation request needs further approval
  REQUIRED_APPROVAL("0001"),

  // The requested API key is not permitted
  INVALID_API_KEY("G999"),
  // The request authorization failed
  INVALID_AUTHORIZATION("G998"),

  // The parameters are not perfect
  PARAMETER_IMPERFECT("G001"),
  // The system configuration is not well definied
  SYSTEM_CONFIGURATION_NOT_WELL_DEFINED("G002"),
  // The CRP server certificate is not set.
  CRP_SERVER_CERTIFICATE_NOT_SET("G003"),
  // The message signing secret is not set.
  MESSAGE_SIGNING_SECRET_NOT_SET("G004"),
  // The Encryption certificate is not set.
  ENCRPYTION_CERTIFICATE_NOT_SET("G005"),
  // Cannot open input stream to read the data
  CANNOT_OPEN_INPUT_STREAM("I001"),

  // this is a catch-all error code for SSO token error
  SSO_TOKEN_INVALID("SA01"),

  // this is catch-all error code for SSO communication error
  SSO_SERVER_ERROR("SA02"),

  // This action in this channel is not available
  ACTION_NOT_AVAILABLE("9998"),

  // The inner system error occurs
  SYSTEM_ERROR("9999");

  private String code;
  /**
   * Built once in the static block below, after all constants exist. Codes must stay unique, or a
   * later constant replaces an earlier one here.
   */
  private static Map<String, ApiResponseCode> codeMap = new HashMap<String, ApiResponseCode>();

  static {
    for (ApiResponseCode v : ApiResponseCode.values()) {
      codeMap.put(v.code, v);
    }
  }

  private ApiResponseCode(String code) {
    this.code = code;
  }

  /**
   * Jackson writes the constant as its code, e.g. "G001" rather than PARAMETER_IMPERFECT.
   */
  @Override
  @JsonValue
  public String getCode() {
    return code;
  }

  @JsonCreator
  public static ApiResponseCode fromCode(String code) {
    // Returns null for any code not listed above, so reading an unknown code gives a null value.
    return codeMap.get(code);
  }

  @Override
  public String toString() {
    // For example "SYSTEM_ERROR [9999]".
    return name() + " [" + code + "]";
  }
}
