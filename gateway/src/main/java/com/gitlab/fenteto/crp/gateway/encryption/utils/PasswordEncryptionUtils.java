/*
 * Hashes and checks passwords through one static PasswordEncoder, BCrypt by default. Replacing it
 * with setPasswordEncoder affects every later call, so stored hashes are checked by whichever
 * encoder is set at that moment.
 */
package com.gitlab.fenteto.crp.gateway.encryption.utils;

import org.springframework.security.crypto.bcrypt.BCryptPasswordEncoder;
import org.springframework.security.crypto.password.PasswordEncoder;
import org.springframework.util.StringUtils;

public class PasswordEncryptionUtils {

	private PasswordEncryptionUtils() {
	}

	private static PasswordEncoder passwordEncoder = new BCryptPasswordEncoder();

	/**
	 * Null or blank passwords give null rather than a hash.
	 */
	public static String hashPassword(String password) {
		if (!StringUtils.hasText(password)) {
			return null;
		}
		return passwordEncoder.encode(password);
	}

	/**
	 * No blank check here; null handling is left to the encoder.
	 */
	public static boolean verifyPassword(String passwordToVerify, String passwordHash) {
		return passwordEncoder.matches(passwordToVerify, passwordHash);
	}

	public static void setPasswordEncoder(PasswordEncoder passwordEncoder) {
		PasswordEncryptionUtils.passwordEncoder = passwordEncoder;
	}

	public static PasswordEncoder getPasswordEncoder() {
		return passwordEncoder;
	}

}
