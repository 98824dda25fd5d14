package com.gitlab.fenteto.crp.gateway.usermgmt.policy;

import java.util.Arrays;
import java.util.Properties;

import org.passay.AllowedRegexRule;
import org.passay.LengthRule;
import org.passay.PasswordValidator;
import org.passay.PropertiesMessageResolver;

/**
 * The username policy, checked on user creation: the username stands as the "password" of the
 * PasswordData. 4 to 35 characters (the API's limit), letters, digits and . _ @ - only; the messages
 * speak of the username.
 */
public class UsernameValidator extends PasswordValidator {

    public UsernameValidator() {
        super(new PropertiesMessageResolver(messages()), Arrays.asList(
                new LengthRule(4, 35),
                new AllowedRegexRule("^[A-Za-z0-9._@-]+$")));
    }

    private static Properties messages() {
        Properties messages = new Properties();
        messages.setProperty("TOO_SHORT", "Username must be %1$s or more characters in length.");
        messages.setProperty("TOO_LONG", "Username must be no more than %2$s characters in length.");
        messages.setProperty("ALLOWED_MATCH", "Username may contain only letters, digits and . _ @ -");
        return messages;
    }
}
