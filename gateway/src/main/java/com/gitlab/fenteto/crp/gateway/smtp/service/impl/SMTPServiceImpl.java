/*
 * Sends one email per call through the injected Jakarta Mail session, using a fixed sender from
 * crp.gateway.smtp.mail.sender. The session is optional: when none was built, isConfigured reports
 * false, and startup logs that state. sendEmail first builds a MimeMessage from the content
 * object, converting each recipient list, then hands it to Transport. A failure in either phase
 * surfaces as an IllegalStateException.
 */
package com.gitlab.fenteto.crp.gateway.smtp.service.impl;

import com.gitlab.fenteto.crp.gateway.service.IConfigurableService;
import com.gitlab.fenteto.crp.gateway.smtp.dto.SMTPEmailContent;
import com.gitlab.fenteto.crp.gateway.smtp.service.ISMTPService;

import jakarta.annotation.PostConstruct;
import jakarta.mail.Message;
import jakarta.mail.MessagingException;
import jakarta.mail.Session;
import jakarta.mail.Transport;
import jakarta.mail.internet.AddressException;
import jakarta.mail.internet.InternetAddress;
import jakarta.mail.internet.MimeMessage;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.DependsOn;
import org.springframework.stereotype.Service;

@Service
@DependsOn("crpPropertiesService")
@Slf4j
public class SMTPServiceImpl implements ISMTPService, IConfigurableService {

    @Value("${crp.gateway.smtp.mail.sender:}")
    private String sender;

    /**
     * Stays null when no SMTP host is configured, and isConfigured is only this null check.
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
        // A null content is ignored silently: nothing is logged or sent.
        if (content == null) {
            return;
        }
        log.trace("-------SMTP Sending Email to: {}", content.getToAddrs());
        Message msg = new MimeMessage(this.session);
        try {
            msg.setFrom(new InternetAddress(sender));

            // This check runs after the sender is set. An IllegalArgumentException is not a
            // MessagingException, so it escapes the catch below without being wrapped.
            if (!content.hasRecipients()) {
                throw new IllegalArgumentException("No recipients when sending an email");
            }

            /* Set the required fields */
            msg.setSubject(content.getSubject());
            msg.setContent(content.getContent(), content.getContentType());
            msg.setSentDate(Date.from(content.getSendDate()));

            /* Add recipients */
            msg.setRecipients(Message.RecipientType.TO,  convert(content.getToAddrs()));
            msg.setRecipients(Message.RecipientType.CC,  convert(content.getCcAddrs()));
            msg.setRecipients(Message.RecipientType.BCC,  convert(content.getBccAddrs()));

        } catch (MessagingException e) {
            // Build errors, such as a sender that cannot be parsed, are logged with their cause
            // and rethrown unchecked, keeping only the cause's message.
            log.error("Failed to initiate email sending action", e);
            throw new IllegalStateException("Fail to initiate the email caused by " + e.getMessage());
        }

        // Sending is kept as its own phase so its errors get a distinct message. The static
        // Transport.send uses the session the message was created with.
        try {
            Transport.send(msg);
        } catch (MessagingException e) {
            log.error("Failed to send email", e);
            throw new IllegalStateException("Fail to send the email caused by " + e.getMessage());
        }
    }

    /**
     * Check the SMTP configuration status.
     * @return true - SMTP config success
     */
    @Override
    public boolean isConfigured() {
        return session != null;
    }

    /**
     * Convert string addresses to internet addresses
     */
    private InternetAddress[] convert(List<String> addrs) throws AddressException {
        if (addrs == null || addrs.isEmpty()) {
            return null;
        }

        List<InternetAddress> intAddrs = new ArrayList<>();
        for (String addr : addrs) {
            // Each address is parsed on its own, so a bad entry is logged and dropped while the
            // rest are kept. For example, three entries with one rejected yield a two-element
            // array.
            try {
                intAddrs.add(new InternetAddress(addr));
            } catch (AddressException e) {
                /* Ignore this recipient */
                log.error("Failed to convert address: {}", addr, e);
            }
        }

        // Returning null here, as for empty input, means a list whose addresses were all rejected
        // clears the header instead of setting an empty one.
        if (intAddrs.isEmpty()) {
            return null;
        }
        return intAddrs.toArray(new InternetAddress[0]);
    }

}
