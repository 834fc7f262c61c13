/*
 * Buffers ContentProviderOperation objects in an in-memory list and sends them in a single
 * applyBatch call against the contacts authority, after which the list is emptied. Callers add
 * operations, may check size, and call execute when they are ready.
 */
package com.meltarix.portal.k9ui.sync.contacts.platform;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.OperationApplicationException;
import android.os.RemoteException;
import android.provider.ContactsContract;

import java.util.ArrayList;

import timber.log.Timber;

/**
 * Collects contact operations and applies them to the contacts provider in one batch.
 */
public class BatchOperation {

    private final ContentResolver resolver;
    private final ArrayList<ContentProviderOperation> operations = new ArrayList<>();

    public BatchOperation(ContentResolver resolver) {
        this.resolver = resolver;
    }

    public int size() {
        return operations.size();
    }

    public void add(ContentProviderOperation operation) {
        operations.add(operation);
    }

    /**
     * Applies the collected operations and starts a new batch; a failed batch is logged and
     * dropped.
     */
    public void execute() {
        // An empty batch returns without contacting the provider.
        if (operations.isEmpty()) {
            return;
        }
        try {
            resolver.applyBatch(ContactsContract.AUTHORITY, operations);
        } catch (OperationApplicationException | RemoteException e) {
            Timber.e(e, "Applying the contact batch failed");
        }
        // An unchecked exception thrown by applyBatch skips this line, so those operations stay
        // queued for the next call to execute. After a caught failure, the caller must add them
        // again to retry.
        operations.clear();
    }
}
