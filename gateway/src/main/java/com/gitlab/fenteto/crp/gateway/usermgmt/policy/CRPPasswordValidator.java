package com.gitlab.fenteto.crp.gateway.usermgmt.policy;

import com.gitlab.fenteto.crp.gateway.encryption.utils.PasswordEncryptionUtils;

import java.util.Arrays;

import org.passay.CharacterRule;
import org.passay.EnglishCharacterData;
import org.passay.HistoryRule;
import org.passay.LengthRule;
import org.passay.PasswordData;
import org.passay.PasswordValidator;
import org.passay.UsernameRule;
import org.passay.WhitespaceRule;

/**
 * The password policy, checked when a user changes the password: 8 to 64 characters with an upper
 * and a lower case letter, a digit and a special character, no whitespace, not the username, and
 * none of the historical references given in the PasswordData. References labelled
 * "bcrypt-history" hold bcrypt hashes and are matched as such.
 */
public class CRPPasswordValidator extends PasswordValidator {

    private static final String BCRYPT_HISTORY = "bcrypt-history";

    public CRPPasswordValidator() {
        super(Arrays.asList(
                new LengthRule(8, 64),
                new CharacterRule(EnglishCharacterData.UpperCase, 1),
                new CharacterRule(EnglishCharacterData.LowerCase, 1),
                new CharacterRule(EnglishCharacterData.Digit, 1),
                new CharacterRule(EnglishCharacterData.Special, 1),
                new WhitespaceRule(),
                new UsernameRule(),
                new BCryptHistoryRule()));
    }

    /**
     * A history rule that checks a "bcrypt-history" reference with bcrypt, any other one as text.
     */
    static class BCryptHistoryRule extends HistoryRule {

        @Override
        protected boolean matches(String password, PasswordData.Reference reference) {
            if (reference instanceof PasswordData.HistoricalReference historical
                    && BCRYPT_HISTORY.equals(historical.getLabel())) {
                return reference.getPassword() != null
                        && PasswordEncryptionUtils.verifyPassword(password, reference.getPassword());
            }
            return super.matches(password, reference);
        }
    }
}
