/*
 * Provides static helpers for two jobs: wrapping a symmetric key with RSA-OAEP and Base64, and
 * encrypting content with AES-256-CBC under a key and IV derived from a passphrase. encrypt draws
 * an 8-byte random salt, derives 48 bytes through makePBKDF2Key (the hand-written PBKDF2 in
 * makeKey), and emits "Salted__" + salt + ciphertext. decrypt recovers the salt with extractSalt,
 * derives the same 48 bytes and decrypts the rest. A single shared SecureRandom supplies both the
 * salts and the bytes behind generatePassphraseForSymmetricKey.
 */
package com.gitlab.fenteto.crp.gateway.encryption.utils;

import com.gitlab.fenteto.crp.gateway.encryption.exception.EncryptionException;

import java.security.Key;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.springframework.util.StringUtils;

public class CRPEncryptionUtils {

	private CRPEncryptionUtils() {
	}

	private static final SecureRandom random = new SecureRandom();

	public static final String SYM_KEY_ENC_CIPHER_ALGORITHM = "RSA/ECB/OAEPWithSHA-256AndMGF1Padding";

	public static final String MAC_ALGORITHM = "HmacSHA256";

	public static final String CIPHER_ALGORITHM = "AES/CBC/PKCS5Padding";

	public static final String KEY_ALGORITHM = "AES";

	public static final int KEY_LENGTH = 32;

	public static final int IV_LENGTH = 16;

	/**
	 * Written as 8 ASCII bytes before the salt; its char length is used as a byte offset, which
	 * holds only because it is ASCII.
	 */
	public static final String SALTED_PREFIX = "Salted__";

	public static byte[] generatePassphraseForSymmetricKey() {
		// 16 random bytes Base64-encode to 24 bytes, the last two being '=' padding.
		byte[] bytes = random.generateSeed(16);
		return Base64.getEncoder().encode(bytes);
	}

	public static String encryptSymKeyAndBase64Encode(Key secretKey, byte[] symKey) {
		if (secretKey == null) {
			throw new EncryptionException("The secret key for encryption cannot be null");
		}
		if (symKey == null || symKey.length <= 0) {
			throw new EncryptionException("The symmetric key for encryption cannot be empty");
		}
		try {
			Cipher cipher = Cipher.getInstance(SYM_KEY_ENC_CIPHER_ALGORITHM);
			cipher.init(Cipher.ENCRYPT_MODE, secretKey);
			// Any provider failure, such as a key that is not RSA or input too long for the
			// modulus, is wrapped in EncryptionException.
			byte[] encrypted = cipher.doFinal(symKey);
			return Base64.getEncoder().encodeToString(encrypted);
		} catch (Throwable t) {
			throw new EncryptionException("Unable to encrypt the symmetric key", t);
		}
	}

	public static byte[] base64DecodeAndDecryptSymKey(Key secretKey, String encodedEncryptedSymKey) {
		if (secretKey == null) {
			throw new EncryptionException("The secret key for decryption cannot be null");
		}
		if (!StringUtils.hasText(encodedEncryptedSymKey)) {
			throw new EncryptionException("The encodedEncryptedSymKey for decryption cannot be empty");
		}
		// Decoding sits outside the try, so malformed Base64 surfaces as IllegalArgumentException
		// rather than EncryptionException.
		byte[] decoded = Base64.getDecoder().decode(encodedEncryptedSymKey);
		try {
			Cipher cipher = Cipher.getInstance(SYM_KEY_ENC_CIPHER_ALGORITHM);
			cipher.init(Cipher.DECRYPT_MODE, secretKey);
			return cipher.doFinal(decoded);
		} catch (Throwable t) {
			throw new EncryptionException("Unable to decrypt the symmetric key", t);
		}
	}

	/**
	 * A null input yields an empty array, but an empty input is still encrypted: PKCS5 padding
	 * makes it one 16-byte block, giving 32 bytes of output.
	 */
	public static byte[] encrypt(byte[] passphrase, byte[] raw) {
		if (raw == null) {
			return new byte[0];
		}
		if (passphrase == null || passphrase.length <= 0) {
			throw new EncryptionException("The encryption passphrase cannot be empty");
		}

		byte[] salt = random.generateSeed(8);

		final byte[] derive = makePBKDF2Key(passphrase, salt);
		final SecretKeySpec key = new SecretKeySpec(derive, 0, KEY_LENGTH, KEY_ALGORITHM);
		// The 48 derived bytes split as bytes 0-31 for the AES-256 key and bytes 32-47 for the IV,
		// so the same passphrase and salt always give the same key and IV.
		final IvParameterSpec iv = new IvParameterSpec(derive, KEY_LENGTH, IV_LENGTH);

		try {
			Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
			cipher.init(Cipher.ENCRYPT_MODE, key, iv);
			byte[] encrypted = cipher.doFinal(raw);

			if (salt.length <= 0) {
				return encrypted;
			}

			// For a 5-byte input, ciphertext is 16 bytes, so output is 8 + 8 + 16 = 32 bytes.
			int outputLength = SALTED_PREFIX.length() + 8 + encrypted.length;
			byte[] saltEncrypted = new byte[outputLength];
			System.arraycopy(SALTED_PREFIX.getBytes(), 0, saltEncrypted, 0, SALTED_PREFIX.length());
			System.arraycopy(salt, 0, saltEncrypted, SALTED_PREFIX.length(), salt.length);
			System.arraycopy(encrypted, 0, saltEncrypted, SALTED_PREFIX.length() + salt.length, encrypted.length);

			return saltEncrypted;
		} catch (Throwable t) {
			throw new EncryptionException("Unable to encrypt the raw content", t);
		}
	}

	public static byte[] decrypt(byte[] passphrase, byte[] encrypted) {
		if (encrypted == null) {
			return new byte[0];
		}
		if (passphrase == null || passphrase.length <= 0) {
			throw new EncryptionException("The decryption passphrase cannot be empty");
		}
		// Input lacking the prefix gets an empty salt; the key is then derived from the passphrase
		// alone and the whole array is treated as ciphertext.
		byte[] salt = extractSalt(encrypted);
		boolean hasSalt = salt.length > 0;

		final byte[] derive = makePBKDF2Key(passphrase, salt);
		final SecretKeySpec key = new SecretKeySpec(derive, 0, KEY_LENGTH, KEY_ALGORITHM);
		final IvParameterSpec iv = new IvParameterSpec(derive, KEY_LENGTH, IV_LENGTH);

		try {
			Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
			cipher.init(Cipher.DECRYPT_MODE, key, iv);
			if (hasSalt) {
				// Skips the 16-byte prefix-plus-salt header and decrypts only the remainder.
				return cipher.doFinal(encrypted, SALTED_PREFIX.length() + 8, encrypted.length - SALTED_PREFIX.length() - 8);
			}
			return cipher.doFinal(encrypted);
		} catch (Throwable t) {
			throw new EncryptionException("Unable to decrypt the encrypted content", t);
		}
	}

	/**
	 * Returns an empty salt when the input is shorter than 16 bytes or does not begin with
	 * "Salted__".
	 */
	private static byte[] extractSalt(byte[] encrypted) {
		if (encrypted.length < SALTED_PREFIX.length() + 8) {
			return new byte[0];
		}
		String prefix = new String(Arrays.copyOfRange(encrypted, 0, SALTED_PREFIX.length()));
		return SALTED_PREFIX.equals(prefix) ? Arrays.copyOfRange(encrypted, SALTED_PREFIX.length(), SALTED_PREFIX.length() + 8) : new byte[0];
	}

	private static byte[] makePBKDF2Key(byte[] passphrase, byte[] salt) {
		// 10000 iterations; 48 bytes covers the 32-byte key plus the 16-byte IV.
		return makeKey(MAC_ALGORITHM, passphrase, salt, 10000, 48);
	}

	private static byte[] makeKey(String prf, byte[] passphrase, byte[] salt, int iter, int len) {
		if (passphrase == null || passphrase.length <= 0) {
			throw new EncryptionException("passphrase cannot be empty for calculating the encryption key");
		}

		try {
			byte[] result = new byte[len];
			Mac mac = Mac.getInstance(MAC_ALGORITHM);
			mac.init(new SecretKeySpec(passphrase, MAC_ALGORITHM));

			// step 3
			byte[] saltcnt = Arrays.copyOf(salt, salt.length + 4);

			// step 4
			int j;
			// HMAC-SHA256 yields 32 bytes per block, so 48 bytes take two passes: count 0 copies
			// 32 bytes, count 32 copies 16. Before each block, the 4 trailing bytes of saltcnt are
			// bumped as a big-endian counter, so the first block uses counter 1.
			for (int count = 0; count < len; count += j) {

				// step 4.A
				for (int o = saltcnt.length; o-- > saltcnt.length - 4;)
					if (++saltcnt[o] != 0)
						break;

				// step 4.B
				byte[] u = saltcnt; // U_1 = PRF (P, S || int (i))

				// step 4.C
				byte[] x = new byte[mac.getMacLength()]; // T_i = F(P, S, c, i)
				for (int i = 1; i <= iter; i++) {
					// doFinal resets the Mac, so the same instance is reused for every iteration
					// and block.
					u = mac.doFinal(u); // U_j = PRF (P, U_{j-1})

					// step 4.D
					for (int o = 0; o < x.length; o++)
						x[o] ^= u[o];
				}

				// step 5
				j = Math.min(len - count, x.length);
				// Since result.length equals len, the offset reduces to count.
				System.arraycopy(x, 0, result, result.length - len + count, j);
			}

			// step 6
			return result;
		} catch (Throwable t) {
			throw new EncryptionException("Unable to calculate the encryption key from passphrase", t);
		}
	}

}
