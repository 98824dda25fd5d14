package com.gitlab.fenteto.crp.gateway.usermgmt.policy;

import java.util.Arrays;

import org.passay.AllowedRegexRule;
import org.passay.LengthRule;
import org.passay.PasswordValidator;

/**
 * The username policy, checked on user creation: the username stands as the "password" of the
 * PasswordData. 4 to 35 characters (the API's limit), letters, digits and . _ @ - only.
 */
public class UsernameValidator extends PasswordValidator {

    public UsernameValidator() {
        super(Arrays.asList(
                new LengthRule(4, 35),
                new AllowedRegexRule("^[A-Za-z0-9._@-]+$")));
    }
}
