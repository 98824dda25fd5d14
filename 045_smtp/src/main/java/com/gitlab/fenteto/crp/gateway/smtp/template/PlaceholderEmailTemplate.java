/*
 * Holds a subject and a body template, filling only the body by named placeholders through
 * NamedMessageFormat.
 */
package com.gitlab.fenteto.crp.gateway.smtp.template;

import com.gitlab.lormetec.messageformat.NamedMessageFormat;

import java.util.Map;

public class PlaceholderEmailTemplate implements EmailTemplate {
    private String subject;

    private String contentTemplate;

    public PlaceholderEmailTemplate(String subject, String contentTemplate) {
        this.subject = subject;
        this.contentTemplate = contentTemplate;
    }

    @Override
    public String getSubject() {
        return subject;
    }

    @Override
    public String parseContent(Map<String, Object> contentParams) {
        // Formats the stored template afresh on each call with the given parameter map; nothing is
        // changed.
        return NamedMessageFormat.format(contentTemplate, contentParams);
    }
}
