/*
 * Read-only description of one key whose getters mirror the columns of the keys table (key id,
 * fingerprint, type, flags, dates, algorithm).
 */
package com.meltarix.android.pgp.openpgp;

/**
 * What a key shows of itself, read from the key or from the key database.
 */
public interface PGPMetaKeyWrapper {

    long getKeyId();

    String getFingerprintEncoded();

    /**
     * @return "private" or "public".
     */
    String getType();

    boolean isRevoked();

    long getCreationDate();

    boolean isSigningKey();

    /**
     * @return the expiry in milliseconds, 0 when the key never expires.
     */
    long getExpiresAt();

    boolean isExpired();

    boolean isEncryptionKey();

    int getAlgorithm();
}
