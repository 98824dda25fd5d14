package com.gitlab.fenteto.crp.gateway.enum_type;

/**
 * Interface for Enum with value for casting.
 * @param <T> returning type of getCode()
 */
public interface ValuedEnum<T> {
  /**
   * The value a constant stands for, e.g. "9999" for SYSTEM_ERROR.
   */
  T getCode();
}
