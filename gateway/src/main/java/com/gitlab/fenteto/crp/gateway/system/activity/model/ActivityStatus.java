/*
 * Maps the two status names to and from JSON: toString writes the name, and fromValue looks a name
 * up when reading.
 */
package com.gitlab.fenteto.crp.gateway.system.activity.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

/**
 * Status of an activity record in the API, by name.
 */
public enum ActivityStatus {
  FAILED("FAILED"),
  SUCCESS("SUCCESS");

  private String value;

  ActivityStatus(String value) {
    this.value = value;
  }

  @Override
  @JsonValue
  public String toString() {
    return String.valueOf(value);
  }

  @JsonCreator
  public static ActivityStatus fromValue(String text) {
    for (ActivityStatus b : ActivityStatus.values()) {
      if (String.valueOf(b.value).equals(text)) {
        return b;
      }
    }
    // A text that matches no status, null included, gives null instead of an error.
    return null;
  }
}
