/*
 * Picks the change set for a raw contact row from two of its columns. A nonzero DELETED flag
 * yields a deleted change set whose commit callback enqueues the delete of the row itself. A null
 * SOURCE_ID yields an unsynced change set, and anything else a modified one. Both of those get the
 * contact read from the backend and share the operations queue.
 */
package com.meltarix.davsync.syncframework.android.contacts;

import android.content.OperationApplicationException;
import android.os.RemoteException;
import android.provider.ContactsContract;

import com.meltarix.davsync.syncframework.android.backend.ContactsBackend;
import com.meltarix.davsync.syncframework.android.provideroperations.OperationsQueue;
import com.meltarix.davsync.syncframework.android.provideroperations.Row;
import com.meltarix.davsync.syncframework.android.provideroperations.defaults.SingletonOperationsBatch;
import com.meltarix.davsync.syncframework.contracts.contacts.Contact;
import com.meltarix.davsync.syncframework.defaults.DeletedChangeSet;
import com.meltarix.davsync.syncframework.model.ChangeSet;
import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncframework.model.OnCommitCallback;

/**
 * The {@link ContactChangeSetFactory} of the device: a deleted raw contact is deleted on the other side, and removed
 * from the device once that is done; a raw contact without source id is new there, all others are modified.
 */
public final class SimpleContactChangeSetFactory implements ContactChangeSetFactory
{
    private final ContactsBackend backend;
    private final OperationsQueue operationsQueue;


    public SimpleContactChangeSetFactory(ContactsBackend backend, OperationsQueue operationsQueue)
    {
        this.backend = backend;
        this.operationsQueue = operationsQueue;
    }


    @Override
    public ChangeSet<Contact> changeSet(final Row rawContact)
    {
        Id<Contact> id = backend.id(rawContact);
        // DELETED is read as an Integer; a missing value counts as not deleted, so null or 0 fall
        // through and 1 takes this branch.
        Integer deleted = rawContact.values().getAsInteger(ContactsContract.RawContacts.DELETED);
        if (deleted != null && deleted != 0)
        {
            return new DeletedChangeSet<>(id, new OnCommitCallback<Contact>()
            {
                @Override
                public void onCommit(Id<Contact> id, String version) throws RemoteException, OperationApplicationException
                {
                    // The device row is deleted only here, once the change set is committed, so it
                    // stays in the provider until this callback runs.
                    operationsQueue.enqueue(new SingletonOperationsBatch(rawContact.delete()));
                }


                @Override
                public void onError(Throwable throwable) throws Throwable
                {
                    // Errors are rethrown unchanged, leaving their handling to whoever drives the
                    // change set.
                    throw throwable;
                }
            });
        }
        // Tested after the delete flag, so a deleted row without a source id still takes the
        // delete path.
        if (rawContact.values().getAsString(ContactsContract.RawContacts.SOURCE_ID) == null)
        {
            return new UnsyncedContactChangeSet(id, backend.contact(id), backend, operationsQueue);
        }
        return new ModifiedContactChangeSet(id, backend.contact(id), backend, operationsQueue);
    }
}
