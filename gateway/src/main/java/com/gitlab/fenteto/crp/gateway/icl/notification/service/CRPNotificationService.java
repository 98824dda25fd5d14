/*
 * Sends notification emails for four events: a DCR received, a PMDS prescribed consent list
 * received, a PMDS withdrawal consent list received, and a submission failure. Each public method
 * follows the same steps: read a comma-separated recipient list from a property key, load the
 * event's email template by name, fill a parameter map, render it through CRPNotification and hand
 * the result to the SMTP service. The methods are marked @Async. When invoked through the Spring
 * proxy they run on another thread, and the caller neither waits for nor sees the result of
 * sending.
 */
package com.gitlab.fenteto.crp.gateway.icl.notification.service;

import com.gitlab.fenteto.crp.gateway.configuration.service.IPropertiesService;
import com.gitlab.fenteto.crp.gateway.icl.notification.CRPNotification;
import com.gitlab.fenteto.crp.gateway.smtp.dto.SMTPEmailContent;
import com.gitlab.fenteto.crp.gateway.smtp.service.ISMTPService;
import com.gitlab.fenteto.crp.gateway.smtp.service.ISMTPTemplateService;
import com.gitlab.fenteto.crp.gateway.smtp.template.EmailTemplate;

import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

@Service
public class CRPNotificationService {

	@Autowired
	private ISMTPService smtpService;
	@Autowired
	private ISMTPTemplateService smtpTemplateService;
	@Autowired
	private IPropertiesService propertiesService;

	/**
	 * Send notification email when DCR received
	 * 
	 * @param messageId
	 * @param dcrRefId
	 * @param dcrInitiator
	 * @param dcrCreationTime
	 */
	@Async
	public void sendDcrReceiveNotification(String messageId, String dcrRefId, String dcrInitiator, Date dcrCreationTime) {

		// Recipients are null when the property is blank, and the content is null when no template
		// is found. Either way the result is still passed to sendEmail.
		List<String> recipients = getNotifyAddresses("crp.gateway.smtp.mail.addr.dcr.receive");
		EmailTemplate template = smtpTemplateService.getEmailTemplate("dcr.receive.noti.etpl");

		// These keys are the names parseContent receives, so renaming one changes what the
		// template can use. dcrCreationTime goes in as a Date object, not a formatted string.
		Map<String, Object> contentParams = new HashMap<>();
		contentParams.put("messageId", messageId);
		contentParams.put("dcrRefId", dcrRefId);
		contentParams.put("dcrInitiator", dcrInitiator);
		contentParams.put("dcrCreationTime", dcrCreationTime);

		CRPNotification notification = new CRPNotification(template, contentParams);
		SMTPEmailContent emailContent = notification.toSMTPEmailContent(recipients);

		smtpService.sendEmail(emailContent);
	}

	/**
	 * Send notification email when PMDS prescribed consent list received
	 * 
	 * @param messageId
	 * @param fileName
	 */
	@Async
	public void sendPMDSPrescribedConsentListReceiveNotification(String messageId, String fileName) {

		// Follows the same flow as the withdrawal method below and differs only in the property
		// key and the template name.
		List<String> recipients = getNotifyAddresses("crp.gateway.smtp.mail.addr.pmds-pcl.receive");
		EmailTemplate template = smtpTemplateService.getEmailTemplate("pmds-pcl.receive.noti.etpl");

		Map<String, Object> contentParams = new HashMap<>();
		contentParams.put("messageId", messageId);
		contentParams.put("fileName", fileName);

		CRPNotification notification = new CRPNotification(template, contentParams);
		SMTPEmailContent emailContent = notification.toSMTPEmailContent(recipients);

		smtpService.sendEmail(emailContent);
	}

	/**
	 * Send notification email when PMDS withdrawal consent list received
	 * 
	 * @param messageId
	 * @param fileName
	 */
	@Async
	public void sendPMDSWithdrawalConsentListReceiveNotification(String messageId, String fileName) {

		List<String> recipients = getNotifyAddresses("crp.gateway.smtp.mail.addr.pmds-wpcl.receive");
		EmailTemplate template = smtpTemplateService.getEmailTemplate("pmds-wpcl.receive.noti.etpl");

		Map<String, Object> contentParams = new HashMap<>();
		contentParams.put("messageId", messageId);
		contentParams.put("fileName", fileName);

		CRPNotification notification = new CRPNotification(template, contentParams);
		SMTPEmailContent emailContent = notification.toSMTPEmailContent(recipients);

		smtpService.sendEmail(emailContent);
	}

	/**
	 * Send notification email when submission failed
	 * 
	 * @param uploadId
	 * @param errorMessage
	 */
	@Async
	public void sendSubmissionErrorNotification(String uploadId, String errorMessage) {

		List<String> recipients = getNotifyAddresses("crp.gateway.smtp.mail.addr.submission.error");
		EmailTemplate template = smtpTemplateService.getEmailTemplate("submission.error.noti.etpl");

		// The error message is put into the parameters exactly as given, with no escaping or
		// truncation here.
		Map<String, Object> contentParams = new HashMap<>();
		contentParams.put("uploadId", uploadId);
		contentParams.put("errorMessage", errorMessage);

		CRPNotification notification = new CRPNotification(template, contentParams);
		SMTPEmailContent emailContent = notification.toSMTPEmailContent(recipients);

		smtpService.sendEmail(emailContent);
	}

	/**
	 * Splits the property value on commas without trimming, so "first, second" gives "first" and "
	 * second" with its leading space. Empty entries between commas are kept, while trailing ones
	 * are dropped by String.split. Returns null when the property is missing or blank. Any list
	 * returned is fixed-size, since it comes from Arrays.asList.
	 */
	protected List<String> getNotifyAddresses(String propKey) {
		String addresses = propertiesService.getStringProperty(propKey, null);
		if (StringUtils.hasText(addresses)) {
			return Arrays.asList(addresses.split(","));
		}
		return null;
	}
}
