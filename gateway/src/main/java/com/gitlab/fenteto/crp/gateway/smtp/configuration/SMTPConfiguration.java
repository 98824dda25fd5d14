/*
 * Builds the optional Jakarta Mail session for outgoing email from the crp.gateway.smtp.conn
 * properties. An empty host yields no session, which the SMTP service treats as not configured.
 * Otherwise the method picks implicit SSL or optional STARTTLS, and turns on authentication only
 * when a password is set.
 */
package com.gitlab.fenteto.crp.gateway.smtp.configuration;

import jakarta.mail.Session;

import java.util.Properties;

import javax.net.ssl.SSLSocketFactory;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.DependsOn;
import org.springframework.util.StringUtils;

/**
 * <strong>Optional</strong> configuration for SMTP
 * Listen external property file
 * Additional Properties:   <code>starttlsEnabled</code><br/>
 * - (Optional) Should be set when use STARTTLS
 */
@Configuration
@DependsOn("crpPropertiesService")
public class SMTPConfiguration {

    @Value("${crp.gateway.smtp.conn.host:}")
    private String host;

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

        // The default host is empty, so returning null here lets the application start without any
        // mail settings.
        if (!StringUtils.hasText(host)) {
            /* There is no SMTP Config, do nothing */
            return null;
        }

        Properties smtpProps = new Properties();
        smtpProps.put("mail.smtp.host", host);
        smtpProps.put("mail.smtp.port", smtpPort);

        // Implicit SSL wins: with both flags true, starttls.enable is never set. The socket
        // factory connects on sslPort (default 465), while mail.smtp.port keeps smtpPort (default
        // 587).
        if (sslEnabled) {
            smtpProps.put("mail.smtp.ssl.enable", sslEnabled);
            smtpProps.put("mail.smtp.socketFactory.class", SSLSocketFactory.class.getName());
            smtpProps.put("mail.smtp.socketFactory.port", sslPort);
        } else {
            smtpProps.put("mail.smtp.starttls.enable", starttlsEnabled);
        }

        // Authentication depends on the password alone, so a password with an empty username still
        // sets auth to true.
        if (StringUtils.hasText(password)) {
            /* There is credential */
            smtpProps.put("mail.smtp.auth", true);
            return Session.getInstance(smtpProps, new PasswordAuthenticator(username, password));
        } else {
            smtpProps.put("mail.smtp.auth", false);
            return Session.getInstance(smtpProps);
        }
    }

}
