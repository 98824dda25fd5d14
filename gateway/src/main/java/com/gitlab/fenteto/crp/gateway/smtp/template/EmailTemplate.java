package com.gitlab.fenteto.crp.gateway.smtp.template;

import java.util.Map;

/**
 * The subject takes no context, so it is fixed per template. Only the body is rendered from the
 * map.
 */
public interface EmailTemplate {
    /**
     * Get the subject line of email.
     *
     * @return the subject string
     */
    String getSubject();

    /**
     * Parse and get the content of email body with the data context provided
     *
     * @param context the data context
     * @return the parsed content string
     */
    String parseContent(Map<String, Object> context);
}
