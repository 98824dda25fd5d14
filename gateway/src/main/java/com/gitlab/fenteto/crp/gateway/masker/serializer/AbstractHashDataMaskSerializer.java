/*
 * Masks non-blank strings by replacing them with a marker, the hash algorithm name and the hex
 * digest of the value, and returns null or blank input unchanged. Subclasses choose the algorithm
 * through the constructor, which throws IllegalArgumentException when the JVM has no such
 * algorithm.
 */
package com.gitlab.fenteto.crp.gateway.masker.serializer;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.MessageFormat;

import org.springframework.security.crypto.codec.Hex;
import org.springframework.util.StringUtils;

public abstract class AbstractHashDataMaskSerializer implements Serializer<String> {
    private final String hashAlgorithm;
    protected AbstractHashDataMaskSerializer(final String hashAlgorithm) {
        this.hashAlgorithm = hashAlgorithm;
        try {
            this.digest = MessageDigest.getInstance(hashAlgorithm);
        } catch (final NoSuchAlgorithmException e) {
            throw new IllegalArgumentException("Unsupported hash algorithm: " + hashAlgorithm, e);
        }
    }

    private final MessageDigest digest;

    @Override
    public String serialize(final String value) {
        if (!StringUtils.hasText(value))
            return value;
        // Replaces the value with a marker, the algorithm name and the hex digest of the value
        return MessageFormat.format("**MASKED**|{0}|{1}", hashAlgorithm, hash(value.getBytes()));
    }

    /**
     * Synchronized because every call shares one MessageDigest, which keeps internal state;
     * digest() resets it so the next call starts fresh.
     */
    private synchronized String hash(final byte[] bytes) {
        final byte[] hash = digest.digest(bytes);
        final char[] hexed = Hex.encode(hash);
        return new String(hexed);
    }
}
