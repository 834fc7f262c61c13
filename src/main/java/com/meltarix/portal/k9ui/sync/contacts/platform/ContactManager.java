/*
 * Compares an account's raw contacts with the server's list by source id, which holds each
 * contact's URI. syncContacts looks up every server contact with its own query, queues a creation
 * through ContactOperations for each one that is missing, and applies them all in one batch.
 * getAllContactSourceIds and lookupRawContact filter by account name and type. deleteContact only
 * queues a delete on the caller's batch, which the caller must execute.
 */
package com.meltarix.portal.k9ui.sync.contacts.platform;

import android.accounts.Account;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract.RawContacts;

import com.meltarix.portal.coms.rest.data.Contact;
import com.meltarix.portal.coms.rest.data.Contacts;

import java.util.HashSet;
import java.util.Set;

/**
 * Keeps the raw contacts of an account in the contacts provider in step with the contacts of the
 * server, which are known by their URI, the raw contact's source id.
 */
public final class ContactManager {

    /**
     * Every query fills the two placeholders with account.name and then account.type, so rows of
     * other accounts never match.
     */
    private static final String ACCOUNT_SELECTION =
            RawContacts.ACCOUNT_NAME + " = ? AND " + RawContacts.ACCOUNT_TYPE + " = ?";

    private ContactManager() {
    }

    /**
     * Adds a raw contact for every contact of the server that the account does not have yet.
     */
    public static void syncContacts(Context context, Account account, Contacts contacts) {
        if (contacts == null) {
            return;
        }
        ContentResolver resolver = context.getContentResolver();
        BatchOperation batchOperation = new BatchOperation(resolver);
        for (Contact contact : contacts.getContact()) {
            // The lookups run before the batch is applied. If the same URI appears twice in the
            // list, both lookups return 0 and two creates are queued.
            if (lookupRawContact(resolver, account, contact.getUri()) == 0) {
                ContactOperations.createNewContact(context, contact.getUri(), account, batchOperation);
            }
        }
        // All the queued creates are applied together after the loop, and only if at least one was
        // queued.
        batchOperation.execute();
    }

    public static Set<String> getAllContactSourceIds(ContentResolver resolver, Account account) {
        Set<String> sourceIds = new HashSet<>();
        // The DELETED = 0 condition leaves out rows that are marked deleted. Null source ids are
        // skipped, and the set collapses duplicates.
        try (Cursor cursor = resolver.query(RawContacts.CONTENT_URI, new String[]{RawContacts.SOURCE_ID},
                ACCOUNT_SELECTION + " AND " + RawContacts.DELETED + " = 0",
                new String[]{account.name, account.type}, null)) {
            // query can return null. Try-with-resources accepts a null resource and skips closing
            // it, and this check ends the loop at once.
            while (cursor != null && cursor.moveToNext()) {
                String sourceId = cursor.getString(0);
                if (sourceId != null) {
                    sourceIds.add(sourceId);
                }
            }
        }
        return sourceIds;
    }

    /**
     * The id of the account's raw contact with the source id, or 0 when there is none.
     */
    public static long lookupRawContact(ContentResolver resolver, Account account, String sourceId) {
        try (Cursor cursor = resolver.query(RawContacts.CONTENT_URI, new String[]{RawContacts._ID},
                ACCOUNT_SELECTION + " AND " + RawContacts.SOURCE_ID + " = ?",
                new String[]{account.name, account.type, sourceId}, null)) {
            // If several rows share the source id, the first row's id is returned. Because 0 means
            // a miss, passing a miss straight to deleteContact queues nothing.
            return cursor != null && cursor.moveToFirst() ? cursor.getLong(0) : 0L;
        }
    }

    public static void deleteContact(Context context, long rawContactId, BatchOperation batchOperation) {
        if (rawContactId > 0) {
            // Example: id 42 deletes the row at RawContacts.CONTENT_URI/42. The operation only
            // joins the batch here and runs when the batch is executed.
            batchOperation.add(ContactOperations.newDeleteCpo(
                    ContentUris.withAppendedId(RawContacts.CONTENT_URI, rawContactId), true).build());
        }
    }
}
