/*
 * Hashes the UTF-8 bytes of a string with MessageDigest and returns the digest as lowercase hex,
 * two digits per byte: 32 characters for MD5 and 40 for SHA-1.
 */
package com.meltarix.portal.android.lib.string;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Hex digests of strings (UTF-8).
 */
public final class StringHashUtils {

    private StringHashUtils() {
    }

    public static String md5(String value) {
        return hash("MD5", value);
    }

    public static String sha1(String value) {
        return hash("SHA-1", value);
    }

    private static String hash(String algorithm, String value) {
        try {
            // A null value throws a NullPointerException at getBytes.
            byte[] digest = MessageDigest.getInstance(algorithm).digest(value.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // Masking with 0xff makes the byte unsigned, so the byte -1 gives ff rather than a
                // negative number, and %02x pads 10 to 0a.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide both MD5 and SHA-1, so this only turns the checked
            // exception into an unchecked one.
            throw new IllegalStateException(algorithm + " is not available", e);
        }
    }
}
