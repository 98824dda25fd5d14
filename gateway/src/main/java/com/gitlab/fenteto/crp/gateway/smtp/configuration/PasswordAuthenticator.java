package com.gitlab.fenteto.crp.gateway.smtp.configuration;

import jakarta.mail.Authenticator;
import jakarta.mail.PasswordAuthentication;

/**
 * Answers the mail session's authentication with the configured SMTP user and password.
 */
public class PasswordAuthenticator extends Authenticator {

    private final PasswordAuthentication passwordAuthentication;

    public PasswordAuthenticator(String username, String password) {
        this.passwordAuthentication = new PasswordAuthentication(username, password);
    }

    @Override
    protected PasswordAuthentication getPasswordAuthentication() {
        return passwordAuthentication;
    }
}
