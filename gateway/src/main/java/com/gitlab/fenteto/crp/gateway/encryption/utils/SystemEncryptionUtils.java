/*
 * Encrypts bytes and strings with a process-wide secretKey, delegating the cipher work to
 * EncryptUtils and using Base64 for the text form. The one-argument overloads need secretKey
 * assigned before they are called. getEncryptedString wraps the Base64 ciphertext in
 * <ENCRYPTED>...</ENCRYPTED>, and getDecryptedString decrypts only strings that match that whole
 * pattern, returning any other string unchanged, so plain and marked values can be passed through
 * the same call.
 */
package com.gitlab.fenteto.crp.gateway.encryption.utils;

import com.gitlab.fenteto.crp.gateway.encryption.exception.EncryptionException;
import com.gitlab.lormetec.commons.security.util.EncryptUtils;

import java.security.Key;
import java.util.Base64;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.SecretKey;

import org.springframework.util.StringUtils;

public class SystemEncryptionUtils {

	private SystemEncryptionUtils() {
	}

	/**
	 * Null until assigned externally; the keyless overloads throw while it is null.
	 */
	public static SecretKey secretKey;

	private static final String ENCRYPTED_PREFIX = "<ENCRYPTED>";

	private static final String ENCRYPTED_SUFFIX = "</ENCRYPTED>";

	public static String encryptAndBase64Encode(byte[] raw) {
		if (raw == null) {
			return null;
		}
		if (secretKey == null) {
			throw new EncryptionException("The encryption secret key is not set");
		}
		return encryptAndBase64Encode(secretKey, raw);
	}

	/**
	 * Null input returns null, while an empty array is still handed to EncryptUtils.
	 */
	public static String encryptAndBase64Encode(Key secretKey, byte[] raw) {
		if (raw == null) {
			return null;
		}
		if (secretKey == null) {
			throw new EncryptionException("The encryption secret key cannot be null");
		}
		try {
			byte[] encrypted = EncryptUtils.encrypt(secretKey, raw);
			return Base64.getEncoder().encodeToString(encrypted);
		} catch (Throwable t) {
			throw new EncryptionException("Unable to encrypt the raw content", t);
		}
	}

	/**
	 * Null or blank input returns an empty array, not null.
	 */
	public static byte[] base64DecodeAndDecrypt(String base64Encrypted) {
		if (!StringUtils.hasText(base64Encrypted)) {
			return new byte[0];
		}
		if (secretKey == null) {
			throw new EncryptionException("The encryption secret key is not set");
		}
		return base64DecodeAndDecrypt(secretKey, base64Encrypted);
	}

	public static byte[] base64DecodeAndDecrypt(Key secretKey, String base64Encrypted) {
		if (!StringUtils.hasText(base64Encrypted)) {
			return new byte[0];
		}
		if (secretKey == null) {
			throw new EncryptionException("The encryption secret key cannot be null");
		}
		try {
			// Decoding is inside the try, so malformed Base64 is reported as EncryptionException.
			byte[] decoded = Base64.getDecoder().decode(base64Encrypted);
			return EncryptUtils.decrypt(secretKey, decoded);
		} catch (Throwable t) {
			throw new EncryptionException("Unable to decrypt the encrypted content", t);
		}
	}

	public static String getEncryptedString(String plain) {
		if (!StringUtils.hasText(plain)) {
			return plain;
		}
		// Uses the default charset here and in getDecryptedString, so the round trip matches only
		// on the same platform charset.
		String encoded = encryptAndBase64Encode(plain.getBytes());
		if (!StringUtils.hasText(encoded)) {
			return null;
		}
		return ENCRYPTED_PREFIX + encoded + ENCRYPTED_SUFFIX;
	}

	/**
	 * Anchored at both ends and limited to standard Base64 characters, so trailing whitespace or
	 * URL-safe characters leave a value unmatched and returned as is; "<ENCRYPTED></ENCRYPTED>"
	 * matches an empty group and decrypts to "".
	 */
	private static final Pattern ENCRYPTED_PATTERN = Pattern.compile("^" + ENCRYPTED_PREFIX + "([A-Za-z\\d+/=]*)" + ENCRYPTED_SUFFIX + "$");

	public static String getDecryptedString(String str) {
		if (!StringUtils.hasText(str)) {
			return str;
		}
		Matcher matcher = ENCRYPTED_PATTERN.matcher(str);
		if (matcher.matches()) {
			String encrypted = matcher.group(1);
			byte[] decrypted = base64DecodeAndDecrypt(encrypted);
			return new String(decrypted);
		} else {
			return str;
		}
	}

}
