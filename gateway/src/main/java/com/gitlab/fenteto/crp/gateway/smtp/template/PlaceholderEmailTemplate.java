/*
 * Holds a subject and a content pattern. Only the content goes through placeholder substitution,
 * via NamedMessageFormat with the caller's parameter map, while getSubject returns the stored text
 * unchanged.
 */
package com.gitlab.fenteto.crp.gateway.smtp.template;

import com.gitlab.fenteto.crp.gateway.messageformat.NamedMessageFormat;

import java.util.Map;

public class PlaceholderEmailTemplate implements EmailTemplate {

    /* Template attributes */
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
        return NamedMessageFormat.format(contentTemplate, contentParams);
    }

}
