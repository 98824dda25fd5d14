/*
 * Holds one outgoing email's subject, body, content type, send date and to/cc/bcc lists, with
 * Lombok generating the rest of the accessors; the hand-written getters below replace Lombok's and
 * supply defaults when a value is unset.
 */
package com.gitlab.fenteto.crp.gateway.smtp.dto;

import java.util.Date;
import java.util.List;

import org.springframework.util.StringUtils;

import lombok.Data;

@Data
public class SMTPEmailContent {
    private static final String DEFAULT_CONTENT_TYPE = "text/html";

    private String subject;

    private String content;

    private String contentType;

    private Date sendDate;

    private List<String> toAddrs;

    private List<String> ccAddrs;

    private List<String> bccAddrs;

    /**
     * True as soon as any one of the three lists is non-null and non-empty; null and empty lists
     * count the same.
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

    public String getContentType() {
        // A null, empty or whitespace-only value such as " " yields "text/html".
        if (!StringUtils.hasText(contentType)) {
            return DEFAULT_CONTENT_TYPE;
        }

        return contentType;
    }

    public Date getSendDate() {
        // Each call with no date set returns a new current time, so repeated calls can differ.
        if (sendDate == null) {
            return new Date();
        }

        return sendDate;
    }
}
