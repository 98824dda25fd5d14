/*
 * Lists the file formats exchanged in messages together with their JSON codes. Most codes equal
 * the constant name, but OTHER_PMDS uses "OTH" and OTHER uses "OTHR".
 */
package com.gitlab.fenteto.crp.gateway.icl.message.model.enum_type;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import java.util.HashMap;
import java.util.Map;

public enum FileFormat {
  TUDF("TUDF"),
  TUDX("TUDX"),
  CDSF("CDSF"),
  CDAF("CDAF"),
  PDF("PDF"),
  RTF("RTF"),
  HPCL("HPCL"),
  TUEF("TUEF"),
  CDEF("CDEF"),
  CSV("CSV"),
  OTHER_PMDS("OTH"),
  OTHER("OTHR");

  private static Map<String, FileFormat> codeMap;

  static {
    codeMap = new HashMap<>();
    for (FileFormat v : FileFormat.values()) {
      codeMap.put(v.code, v);
    }
  }

  private String code;

  FileFormat(String code) {
    this.code = code;
  }

  @JsonValue
  public String getCode() {
    return code;
  }

  /**
   * Looks up by code, not by name, so "OTHER" returns null while "OTHR" returns OTHER.
   */
  @JsonCreator
  public static FileFormat fromCode(String code) {
    return codeMap.get(code);
  }

  public String toString() {
    return name() + " [" + code + "]";
  }
}
