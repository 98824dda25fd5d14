/*
 * Builds the JavaMail Session that outgoing email is sent through, from the crp.gateway.smtp.conn
 * properties injected into the fields below. A blank host yields no session, which the SMTP
 * service reads as not configured. Otherwise the session uses either implicit SSL or optional
 * STARTTLS, and password authentication only when a password is set.
 */
package com.gitlab.fenteto.crp.gateway.smtp.configuration;

import java.util.Properties;

import javax.mail.Session;
import javax.net.ssl.SSLSocketFactory;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.DependsOn;
import org.springframework.util.StringUtils;

@Configuration
@DependsOn("crpPropertiesService")
public class SMTPConfiguration {
    @Value("${crp.gateway.smtp.conn.host:}")
    private String host;

    /**
     * Plain SMTP port, set as mail.smtp.port in both modes; with SSL enabled the socket factory is
     * also given sslPort.
     */
    @Value("${crp.gateway.smtp.conn.port:587}")
    private int smtpPort;

    @Value("${crp.gateway.smtp.conn.username:}")
    private String username;

    @Value("${crp.gateway.smtp.conn.password:}")
    private String password;

    @Value("${crp.gateway.smtp.conn.ssl.enabled:false}")
    private boolean sslEnabled;

    @Value("${crp.gateway.smtp.conn.ssl.port:465}")
    private int sslPort;

    @Value("${crp.gateway.smtp.conn.starttls.enabled:false}")
    private boolean starttlsEnabled;

    @Bean
    public Session smtpSession() {
        // If there is no any host, the service must be not available
        if (!StringUtils.hasText(host)) {
            return null;
        }

        Properties smtpProps = new Properties();
        smtpProps.put("mail.smtp.host", host);
        smtpProps.put("mail.smtp.port", smtpPort);
        // With SSL on, the STARTTLS flag is never set, so starttlsEnabled only has an effect when
        // sslEnabled is false.
        if (sslEnabled) {
            smtpProps.put("mail.smtp.ssl.enable", sslEnabled);
            smtpProps.put("mail.smtp.socketFactory.class", SSLSocketFactory.class.getName());
            smtpProps.put("mail.smtp.socketFactory.port", sslPort);
        } else {
            smtpProps.put("mail.smtp.starttls.enable", starttlsEnabled);
        }
        /* If the service is configured with authentication */
        if (StringUtils.hasText(password)) {
            smtpProps.put("mail.smtp.auth", true);
            return Session.getInstance(smtpProps, new PasswordAuthenticator(username, password));
        }
        smtpProps.put("mail.smtp.auth", false);
        return Session.getInstance(smtpProps);
    }
}
