package com.gitlab.fenteto.crp.gateway.constant;

import java.util.HashMap;
import java.util.Map;

/**
 * The response message mapping of defined behaviors.
 */
public class ApiResponseMessage {

  /**
   * Starts empty and is shared; getMessage returns null for any code never put here.
   */
  public static Map<IApiResponseCode, String> messageMap = new HashMap<IApiResponseCode, String>();

  /**
   * Get the mapping message of the given action.
   * @param responseCode The Action Code
   * @return The Message
   */
  public static String getMessage(IApiResponseCode responseCode) {
    return messageMap.get(responseCode);
  }
}
