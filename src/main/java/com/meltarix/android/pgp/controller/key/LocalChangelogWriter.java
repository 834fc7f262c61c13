/*
 * Two static writers that append changelog rows marked as executed through
 * PGPProviderClient.saveToChangelog. An inserted key is stored with operation 0 and a deleted one
 * with operation 1, both stamped with the current time in milliseconds and no key file.
 */
package com.meltarix.android.pgp.controller.key;

import android.content.Context;

import com.meltarix.android.pgp.db.PGPProviderClient;

/**
 * Records changes made to the keyring on this device in the keyring changelog, as applied
 * already, so that the next sync uploads them.
 */
final class LocalChangelogWriter {

    private LocalChangelogWriter() {
    }

    static void saveInsertedKey(Context context, long accountId, String fingerprint) {
        PGPProviderClient.saveToChangelog(context, accountId, fingerprint, 0, System.currentTimeMillis(), null, true);
    }

    /**
     * @param keyRingRowId the row id of the key ring that is deleted
     * @throws IllegalArgumentException if there is no such key ring
     */
    static void saveDeletedKey(Context context, long accountId, long keyRingRowId) {
        // The fingerprint is read from the key rows, so a deletion must be recorded before the key
        // ring is removed, or this throws.
        String fingerprint = PGPProviderClient.getMasterKeyFingerprint(context, keyRingRowId);
        if (fingerprint == null) {
            throw new IllegalArgumentException("No key ring with row id " + keyRingRowId);
        }
        PGPProviderClient.saveToChangelog(context, accountId, fingerprint, 1, System.currentTimeMillis(), null, true);
    }
}
