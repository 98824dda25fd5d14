/*
 * Pairs an email template with the values to fill it and renders them into SMTPEmailContent for a
 * given recipient list. The protected fields let subclasses reach both.
 */
package com.gitlab.fenteto.crp.gateway.icl.notification;

import com.gitlab.fenteto.crp.gateway.smtp.dto.SMTPEmailContent;
import com.gitlab.fenteto.crp.gateway.smtp.template.EmailTemplate;

import java.util.List;
import java.util.Map;

public class CRPNotification {

	protected EmailTemplate template;

	protected Map<String, Object> contentParams;

	public CRPNotification(EmailTemplate template, Map<String, Object> contentParams) {
		this.template = template;
		this.contentParams = contentParams;
	}

	/**
	 * Without a template this yields null rather than content. Otherwise the subject is taken
	 * straight from the template and the body comes from parsing it with contentParams.
	 */
	public SMTPEmailContent toSMTPEmailContent(List<String> toAddrs) {

		if (template == null) {
			return null;
		}

		SMTPEmailContent content = new SMTPEmailContent();
		content.setSubject(template.getSubject());
		content.setContent(template.parseContent(contentParams));
		content.setToAddrs(toAddrs);

		return content;
	}
}
