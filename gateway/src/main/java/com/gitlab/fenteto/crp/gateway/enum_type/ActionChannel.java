package com.gitlab.fenteto.crp.gateway.enum_type;

/**
 *
 * Different channels which the message can be sent to/received from.
 */
public enum ActionChannel {

  /**
   * The messages are sent or received via API.
   */
  API,

  /**
   * The messages are sent or received via the Portal.
   */
  PORTAL,

  /**
   * This channel sends the messages to/receives messages from file system.
   */
  FILE_SYSTEM,

  /**
   * This channel send/receive the messages to/from the CRP server.
   */
  CRP,

  /**
   * The unknown channel is used internally to identify that the channel is not currently having any value.
   */
  UNKNOWN;

}
