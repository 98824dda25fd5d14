/*
 * Builds a dot-separated token: an unpadded-Base64 header {"alg":"HS256"}, an unpadded-Base64 body
 * holding the hex SHA-256 hash of the message, and an HMAC-SHA256 of those two parts keyed by the
 * shared secret. Only the signature has '+' and '/' replaced by '-' and '_'; the header and body
 * keep the standard alphabet.
 */
package com.gitlab.fenteto.crp.gateway.encryption.utils;

import com.gitlab.fenteto.crp.gateway.encryption.exception.EncryptionException;

import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.springframework.security.crypto.codec.Hex;

public class CRPMessageSigningUtils {

	private CRPMessageSigningUtils() {
	}

	public static final String HASH_ALGORITHM = "SHA-256";

	public static final String MAC_ALGORITHM = "HmacSHA256";

	public static final String SIGNING_ALGORITHM = "HS256";

	/**
	 * Produces 64 hex characters, two per byte of the 32-byte digest.
	 */
	public static String hashToHex(byte[] bytes) {
		try {
			MessageDigest digest = MessageDigest.getInstance(HASH_ALGORITHM);
			byte[] hash = digest.digest(bytes);
			char[] hexed = Hex.encode(hash);
			return new String(hexed);
		} catch (Throwable t) {
			throw new EncryptionException("Unable to hash the bytes", t);
		}
	}

	public static String sign(byte[] messageBytes, String sharedSecret) {
		try {
			String hexedHash = hashToHex(messageBytes);
			String signingStr = getSigningString(hexedHash);
			Mac mac = Mac.getInstance(MAC_ALGORITHM);
			// The secret is turned into bytes with the platform default charset, so both signer
			// and verifier must use the same one; a null secret ends as EncryptionException.
			mac.init(new SecretKeySpec(sharedSecret.getBytes(), SIGNING_ALGORITHM));
			byte[] signed = mac.doFinal(signingStr.getBytes());
			return signingStr + "." + base64Encode(signed).replace("+", "-").replace("/", "_");
		} catch (Throwable t) {
			throw new EncryptionException("Unable to sign the message payload", t);
		}
	}

	private static String getSigningString(String payloadHash) {
		String header = "{\"alg\":\"" + SIGNING_ALGORITHM + "\"}";
		String body = "{\"payload_hash\":\"" + payloadHash + "\"}";
		return base64Encode(header.getBytes()) + "." + base64Encode(body.getBytes());
	}

	private static String base64Encode(byte[] bytes) {
		return Base64.getEncoder().withoutPadding().encodeToString(bytes);
	}

}
