/*
 * Immutable summary of one PGP key's metadata. It is built either from a database cursor row or
 * from a key ring's master key, so both sources can be read through the same PGPMetaKeyWrapper
 * getters. Every value is copied in a constructor. The getters only return stored values, except
 * isExpired, which compares the stored expiry with the current clock. Name and email are null when
 * the cursor has no user_name column or the ring has no user ids.
 */
package com.meltarix.android.pgp.openpgp;

import android.database.Cursor;

import androidx.annotation.Nullable;
import androidx.core.util.Pair;

import com.meltarix.android.pgp.utils.PgpFormattingUtil;

/**
 * Wrapper class that unifies PGPKeyringWrapper and PGPKeyWrapper.
 */
public class PGPKeyInfoWrapper implements PGPMetaKeyWrapper {
    private final long keyId;
    @Nullable
    private final String fingerprint;
    @Nullable
    private final String type;
    private final boolean revoked;
    private final long createdAt;
    private final boolean isSigningKey;
    private final boolean isEncryptionKey;
    private final long expiresAt;
    private final int algorithm;
    @Nullable
    private final String name;
    @Nullable
    private final String email;

    public PGPKeyInfoWrapper(Cursor cursor) {
        // These columns are read without the presence check that is used for user_name below.
        expiresAt = cursor.getLong(cursor.getColumnIndex("expires_at"));
        createdAt = cursor.getLong(cursor.getColumnIndex("created_at"));
        // Flags are stored as integers, and only exactly 1 counts as true, so 2 or -1 read as
        // false.
        revoked = cursor.getInt(cursor.getColumnIndex("revoked")) == 1;
        isSigningKey = cursor.getInt(cursor.getColumnIndex("is_signing")) == 1;
        isEncryptionKey = cursor.getInt(cursor.getColumnIndex("is_encrypt")) == 1;
        fingerprint = cursor.getString(cursor.getColumnIndex("fingerprint"));
        keyId = cursor.getLong(cursor.getColumnIndex("key_id"));
        algorithm = cursor.getInt(cursor.getColumnIndex("algorithm"));

        String keyType = cursor.getString(cursor.getColumnIndex("type"));
        // Any stored type containing "private" becomes "private", and every other non-null value
        // becomes "public"; for example "private_key" gives "private" and "secret" gives "public".
        // Null stays null.
        type = keyType != null
                ? keyType.contains("private")
                ? "private"
                : "public"
                : null;

        // getColumnIndex returns -1 for an absent column, so queries without user columns leave
        // name and email null. user_email is read whenever user_name is present.
        if (cursor.getColumnIndex("user_name") > -1) {
            name = cursor.getString(cursor.getColumnIndex("user_name"));
            email = cursor.getString(cursor.getColumnIndex("user_email"));
        } else {
            name = null;
            email = null;
        }
    }

    public PGPKeyInfoWrapper(PGPKeyRingWrapper pgpKeyRingWrapper) {

        // All key fields come from the master key; only the type is taken from the ring itself.
        final PGPKeyWrapper key = pgpKeyRingWrapper.getMasterKey();
        this.expiresAt = key.getExpiresAt();
        this.createdAt = key.getCreationDate();
        this.revoked = key.isRevoked();
        this.isSigningKey = key.isSigningKey();
        this.isEncryptionKey = key.isEncryptionKey();
        this.fingerprint = key.getFingerprintEncoded();
        this.keyId = key.getKeyId();
        this.algorithm = key.getAlgorithm();
        this.type = pgpKeyRingWrapper.getType();

        if (!pgpKeyRingWrapper.getUserIds().isEmpty()) {
            // Only the first user id is used; parseUserId splits it into a name (first) and an
            // email (second).
            Pair<String, String> nameAndEmail = PgpFormattingUtil.parseUserId(pgpKeyRingWrapper.getUserIds().get(0));
            this.name = nameAndEmail.first;
            this.email = nameAndEmail.second;
        } else {
            this.name = null;
            this.email = null;
        }
    }

    @Override
    public long getKeyId() {
        return keyId;
    }

    @Override
    public @Nullable String getFingerprintEncoded() {
        return fingerprint;
    }

    @Override
    public @Nullable String getType() {
        return type;
    }

    @Override
    public boolean isRevoked() {
        return revoked;
    }

    @Override
    public long getCreationDate() {
        return createdAt;
    }

    @Override
    public boolean isSigningKey() {
        return isSigningKey;
    }

    @Override
    public long getExpiresAt() {
        return expiresAt;
    }

    @Override
    public boolean isExpired() {
        // An expiry of 0 never counts as expired. Any other value is compared with
        // System.currentTimeMillis(), so it is read as milliseconds since the epoch; for example,
        // 1000 is long past and counts as expired.
        return this.getExpiresAt() != 0 && this.getExpiresAt() < System.currentTimeMillis();
    }

    @Override
    public boolean isEncryptionKey() {
        return isEncryptionKey;
    }

    @Override
    public int getAlgorithm() {
        return algorithm;
    }

    public @Nullable String getName() {
        return name;
    }

    public @Nullable String getEmail() {
        return email;
    }
}
