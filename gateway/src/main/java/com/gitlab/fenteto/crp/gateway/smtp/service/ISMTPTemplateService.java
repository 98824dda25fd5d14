/*
 * Contract that resolves a template name to an EmailTemplate.
 */
package com.gitlab.fenteto.crp.gateway.smtp.service;

import com.gitlab.fenteto.crp.gateway.smtp.template.EmailTemplate;

public interface ISMTPTemplateService {
    EmailTemplate getEmailTemplate(String templateName);
}
