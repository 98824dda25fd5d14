package com.gitlab.fenteto.crp.gateway.icl.message.constants;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import java.util.HashMap;
import java.util.Map;

/**
 * The enum Participant code.
 */
public enum ParticipantCode {
  /**
   * All participant participant code.
   */
  ALL_PARTICIPANT("A"),
  /**
   * All cp participant participant code.
   */
  ALL_CP_PARTICIPANT("ACP"),
  /**
   * All cra participant participant code.
   */
  ALL_CRA_PARTICIPANT("ACRA"),
  /**
   * Mcraug participant code.
   */
  MCRAUG("CRAUG"),
  /**
   * Crp participant code.
   */
  CRP("CRP");

  private String code;

  private static Map<String, ParticipantCode> codeMap = new HashMap<>();

  static {
    // Runs once after all constants exist; if two constants shared a code, only the later one
    // would be reachable.
    for (ParticipantCode v : ParticipantCode.values()) {
      codeMap.put(v.code, v);
    }
  }

  ParticipantCode(String code) {
    this.code = code;
  }

  /**
   * JSON carries only the short code, never the name or toString form.
   */
  @JsonValue
  public String getCode() {
    return this.code;
  }

  @JsonCreator
  public static ParticipantCode fromCode(String code) {
    // Unknown or null codes return null rather than throwing, so deserializing an unrecognised
    // code leaves the field null.
    return codeMap.get(code);
  }

  @Override
  public String toString() {
    return name() + " [" + code + "]";
  }
}
