/*
 * Defines the Account Management response codes, each tied to a short string code, and maps
 * between constants and strings in both directions. Jackson writes a constant as its code string
 * through getCode and reads one back through fromCode. fromCode looks the string up in a static
 * map that is filled once from values() when the enum class initializes.
 */
package com.gitlab.fenteto.crp.gateway.acctmgmt.constant;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;
import com.gitlab.fenteto.crp.gateway.constant.IApiResponseCode;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>
 * For Account Management, it is assigned to prefix AM01~AM99.
 * </p>
 */
public enum AccountManagementApiResponseCode implements IApiResponseCode {
  /*
   * 01 to 09 for OAuth2 credential
   */
  OAUTH2_CREDENTIAL_NOT_FOUND("AM01"),
  FAILED_ON_CREATE_OAUTH2_CREDENTIAL("AM02"),
  NO_CHANGE_DETECTED_ON_UPDATE_OAUTH2_CREDENTIAL("AM03"),
  ID_MISMATCH_ON_UPDATE_OAUTH2_CREDENTIAL("AM04"),

  /*
   * 11 to 19 for Message Signing Key
   */
  MESSAGE_SIGNING_KEY_NOT_FOUND("AM11"),
  FAILED_ON_CREATE_MESSAGE_SIGNING_KEY("AM12"),
  NO_CHANGE_DETECTED_ON_UPDATE_MESSAGE_SIGNING_KEY("AM13"),
  ID_MISMATCH_ON_UPDATE_MESSAGE_SIGNING_KEY("AM14"),

  /*
   * 21 to 29 for Certificate
   */
  CERTIFICATE_NOT_FOUND("AM21"),
  FAILED_ON_CREATE_CERTIFICATE("AM22"),
  NO_CHANGE_DETECTED_ON_UPDATE_CERTIFICATE("AM23"),
  ID_MISMATCH_ON_UPDATE_CERTIFICATE("AM24"),
  CERTIFICATE_FORMAT_INCORRECT("AM25"),
  PRIVATE_KEY_MISSING("AM26"),
  PRIVATE_KEY_FORMAT_INCORRECT("AM27"),
  SUB_TYPE_NOT_SUPPORTED_PRIVATE_KEY("AM28"),
  PRIVATE_KEY_CERTIFICATE_MISMATCH("AM29"),

  /*
   * Encrypted data
   */
  INVALID_ENCRYPTED_DATA("AM31"),
  FAILED_DECRYPT_SYMMETRIC_KEY("AM32"),
  FAILED_DECRYPT_ENCRYPTED_DATA("AM33");

  private String code;

  /**
   * Keyed by code string. The codes listed are unique, so no put replaces an earlier entry.
   */
  private static Map<String, AccountManagementApiResponseCode> codeMap = new HashMap<String, AccountManagementApiResponseCode>();

  static {
    for (AccountManagementApiResponseCode v : values()) {
      codeMap.put(v.code, v);
    }
  }

  private AccountManagementApiResponseCode(String code) {
    this.code = code;
  }

  @Override
  @JsonValue
  public String getCode() {
    return this.code;
  }

  @JsonCreator
  public static AccountManagementApiResponseCode fromCode(String code) {
    // Returns null for any string that is not one of the codes, including null input, because the
    // map never stores a null key.
    return codeMap.get(code);
  }

  @Override
  public String toString() {
    // Renders, for example, INVALID_ENCRYPTED_DATA [AM31]. JSON output uses getCode instead, so
    // this text does not appear in serialized payloads.
    return this.name() + " [" + this.code + "]";
  }
}
