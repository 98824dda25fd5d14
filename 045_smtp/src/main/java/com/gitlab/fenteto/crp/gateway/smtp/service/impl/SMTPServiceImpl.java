/*
 * Sends email through the injected JavaMail session, with the configured sender as the From
 * address. sendEmail builds a MimeMessage from the content object, converts each recipient list,
 * then hands the message to Transport.send. A MessagingException in either stage is logged and
 * rethrown as IllegalStateException. isConfigured, also logged once at startup, is true only when
 * a session was supplied.
 */
package com.gitlab.fenteto.crp.gateway.smtp.service.impl;

import com.gitlab.fenteto.crp.gateway.service.IConfigurableService;
import com.gitlab.fenteto.crp.gateway.smtp.dto.SMTPEmailContent;
import com.gitlab.fenteto.crp.gateway.smtp.service.ISMTPService;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.DependsOn;
import org.springframework.stereotype.Service;

@Service
@DependsOn("crpPropertiesService")
public class SMTPServiceImpl implements ISMTPService, IConfigurableService {
    /**
     * Output log
     */
    private static final Logger log = LoggerFactory.getLogger(SMTPServiceImpl.class);

    @Value("${crp.gateway.smtp.mail.sender:}")
    private String sender;

    /**
     * Optional so this bean can start without a session from SMTPConfiguration; isConfigured then
     * reports false.
     */
    @Autowired(required = false)
    private Session session;

    @PostConstruct
    private void init() {
        if (isConfigured()) {
            log.info("-------SMTP------- SMTP Service Configured Successfully");
        } else {
            log.info("-------SMTP------- SMTP Service NOT Configured");
        }
    }

    @Override
    public void sendEmail(SMTPEmailContent content) {
        // A null content is ignored silently rather than treated as an error.
        if (content == null) {
            return;
        }

        log.trace("-------SMTP Sending Email to: {}", content.getToAddrs());
        Message msg = new MimeMessage(session);
        try {
            msg.setFrom(new InternetAddress(this.sender));
            // Runs after setFrom, so a bad sender fails first as a MessagingException; a missing
            // recipient raises an unchecked IllegalArgumentException that the catch below does not
            // intercept.
            if (!content.hasRecipients()) {
                throw new IllegalArgumentException("No recipients when sending an email");
            }
            msg.setSubject(content.getSubject());
            msg.setContent(content.getContent(), content.getContentType());
            msg.setSentDate(content.getSendDate());
            // convert returns null for an empty or fully unparsable list, and setRecipients with
            // null removes that header from the message.
            msg.setRecipients(Message.RecipientType.TO, convert(content.getToAddrs()));
            msg.setRecipients(Message.RecipientType.CC, convert(content.getCcAddrs()));
            msg.setRecipients(Message.RecipientType.BCC, convert(content.getBccAddrs()));
        } catch (MessagingException e) {
            log.error("Failed to initiate email sending action", e);
            throw new IllegalStateException("Fail to initiate the email caused by " + e.getMessage());
        }
        try {
            Transport.send(msg);
        } catch (MessagingException e) {
            log.error("Failed to send email", e);
            throw new IllegalStateException("Fail to send the email caused by " + e.getMessage());
        }
    }

    @Override
    public boolean isConfigured() {
        return this.session != null;
    }

    /**
     * Each address is parsed on its own; an entry that fails to parse is logged and dropped, so
     * two entries with one unparsable give a one-element array. If none remain, null is returned.
     */
    private InternetAddress[] convert(List<String> addrs) throws AddressException {
        if (addrs == null || addrs.isEmpty()) {
            return null;
        }

        List<InternetAddress> intAddrs = new ArrayList<>();
        for (String addr : addrs) {
            try {
                intAddrs.add(new InternetAddress(addr));
            } catch (AddressException e) {
                log.error("Failed to convert address: {}", addr, e);
            }
        }

        if (intAddrs.isEmpty()) {
            return null;
        }

        return intAddrs.toArray(new InternetAddress[0]);
    }
}
