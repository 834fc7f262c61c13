/*
 * Replays the account's keyring changelog onto its KeyManager. process reads every row into Change
 * objects, then walks them from the last list entry to the first. It skips rows already executed,
 * and removes rows that repeat an executed change. The rest are applied unless an opposite change
 * of the same fingerprint is newer. Each handled row is then marked executed in the database and
 * in memory, so rows handled later in the same pass see it through isKnown.
 */
package com.meltarix.android.pgp.controller.key;

import android.content.Context;
import android.database.Cursor;

import com.meltarix.android.pgp.db.PGPProviderClient;
import com.meltarix.android.pgp.exception.PrettyGoodException;
import com.meltarix.portal.android.lib.util.Io;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import timber.log.Timber;

/**
 * Applies the changes of the keyring changelog that came from the server to the local keyring.
 * For each fingerprint the newest change wins: an inserted key is imported unless a newer
 * deletion of it is known, a deleted key is removed unless a newer insertion of it is known. A
 * change that is known already is dropped.
 */
public class ChangelogProcessor {

    /**
     * Any other operation value, such as the 1 that the deletion writers store, is handled as a
     * deletion.
     */
    private static final int OPERATION_INSERTED = 0;

    private final long accountId;

    public ChangelogProcessor(long accountId) {
        this.accountId = accountId;
    }

    public void process(Context context) {
        List<Change> changes = readChanges(context);
        KeyManager keyManager = KeyManager.fromAccountId(accountId);
        // Walking backwards keeps the indexes of the entries still to visit valid when
        // changes.remove(i) drops the current one.
        for (int i = changes.size() - 1; i >= 0; i--) {
            Change change = changes.get(i);
            if (change.executed) {
                continue;
            }
            // Example: an insert of fingerprint ab at 100 is already executed, and a new insert of
            // ab at 90 or 100 is removed from the database and the list without running.
            if (isKnown(changes, change)) {
                PGPProviderClient.removeChangelogEntry(context, change.id);
                changes.remove(i);
                continue;
            }
            // A superseded change is still marked executed, so later runs of process skip it.
            if (!isSuperseded(changes, change)) {
                apply(context, keyManager, change);
            }
            PGPProviderClient.setChangelogEntryExecuted(context, change.id);
            change.executed = true;
        }
    }

    private void apply(Context context, KeyManager keyManager, Change change) {
        // A failed import or removal is only logged; process marks the row executed all the same.
        if (change.operation == OPERATION_INSERTED) {
            InputStream in = null;
            try {
                in = new FileInputStream(change.keyFile);
                keyManager.importStream(context, in, false);
            } catch (IOException | PrettyGoodException | RuntimeException e) {
                Timber.w(e, "key %s of the changelog was not imported", change.fingerprint);
            } finally {
                Io.closeQuietly(in);
            }
        } else {
            try {
                keyManager.removePublicKeyRingByFingerprint(context, change.fingerprint);
            } catch (PrettyGoodException e) {
                Timber.w(e, "key %s of the changelog was not removed", change.fingerprint);
            }
        }
    }

    /**
     * @return true if the same change, as new or newer, is applied already.
     */
    private static boolean isKnown(List<Change> changes, Change change) {
        for (Change other : changes) {
            // other != change keeps a row from matching itself; the timestamp check uses >=, so an
            // executed twin with the same timestamp counts as known.
            if (other != change && other.executed && other.fingerprint.equals(change.fingerprint)
                    && other.operation == change.operation && other.timestamp >= change.timestamp) {
                return true;
            }
        }
        return false;
    }

    /**
     * @return true if the opposite change of the same key is newer.
     */
    private static boolean isSuperseded(List<Change> changes, Change change) {
        for (Change other : changes) {
            // Unlike isKnown, the opposite change counts whether it is executed or not. Only a
            // strictly newer one counts, so an insert and a delete with the same timestamp are
            // both applied.
            if (other.fingerprint.equals(change.fingerprint) && other.operation != change.operation
                    && other.timestamp > change.timestamp) {
                return true;
            }
        }
        return false;
    }

    /**
     * @return the changes, newest first.
     */
    private List<Change> readChanges(Context context) {
        List<Change> changes = new ArrayList<>();
        Cursor cursor = PGPProviderClient.getChangelog(context, accountId);
        try {
            while (cursor != null && cursor.moveToNext()) {
                Change change = new Change();
                change.id = cursor.getLong(cursor.getColumnIndex("_id"));
                // Lower-cased with Locale.US so that the equals checks ignore case the same way on
                // every device locale.
                change.fingerprint = cursor.getString(cursor.getColumnIndex("fingerprint")).toLowerCase(Locale.US);
                change.operation = cursor.getInt(cursor.getColumnIndex("operation"));
                change.timestamp = cursor.getLong(cursor.getColumnIndex("timestamp"));
                change.keyFile = cursor.getString(cursor.getColumnIndex("key_file"));
                // Any nonzero value counts as executed.
                change.executed = cursor.getInt(cursor.getColumnIndex("executed")) != 0;
                changes.add(change);
            }
        } finally {
            Io.closeQuietly(cursor);
        }
        return changes;
    }

    private static class Change {
        long id;
        String fingerprint;
        int operation;
        long timestamp;
        String keyFile;
        boolean executed;
    }
}
