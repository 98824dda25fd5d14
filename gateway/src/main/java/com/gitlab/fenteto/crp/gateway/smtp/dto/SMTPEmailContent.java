/*
 * Holds one outgoing email's subject, body, content type, send time and recipient lists; Lombok
 * generates accessors, while two hand-written getters supply defaults for unset values.
 */
package com.gitlab.fenteto.crp.gateway.smtp.dto;

import java.time.Instant;
import java.util.List;

import lombok.Data;

import org.springframework.util.StringUtils;

@Data
public class SMTPEmailContent {
  private static final String DEFAULT_CONTENT_TYPE = "text/html";

  private String subject;

  private String content;

  private String contentType;

  private Instant sendDate;

  private List<String> toAddrs;

  private List<String> ccAddrs;

  private List<String> bccAddrs;

  /**
   * True when at least one of the three lists is non-null and non-empty.
   */
  public boolean hasRecipients() {
    if (toAddrs != null && !toAddrs.isEmpty()) {
      return true;
    }
    if (ccAddrs != null && !ccAddrs.isEmpty()) {
      return true;
    }
    if (bccAddrs != null && !bccAddrs.isEmpty()) {
      return true;
    }
    return false;
  }

  /**
   * Null, empty or whitespace-only values fall back to text/html.
   */
  public String getContentType() {
    if (!StringUtils.hasText(contentType)) {
      return DEFAULT_CONTENT_TYPE;
    } else {
      return contentType;
    }
  }

  /**
   * An unset date yields the current time anew on each call, so repeated calls can differ.
   */
  public Instant getSendDate() {
    if (sendDate == null) {
      return Instant.now();
    } else {
      return sendDate;
    }
  }
}
