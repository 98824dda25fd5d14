/*
 * Holds the two result labels that the response helpers write into responses.
 */
package com.gitlab.fenteto.crp.gateway.constant;

/**
 * The response result constants
 */
public class ApiResponseResult {

  public static final String SUCCESS = "Success";
  public static final String ERROR = "Error";
}
