/*
 * Applies a sync operation to the device's address book. It hands the operation a tree editor
 * whose only real actions are opening contact subtrees and recording the sync token. The address
 * book holds no entities and can't be removed, so every other editor call throws
 * UnsupportedOperationException. Contact editors share the backend and the operations queue given
 * here, so their writes are collected on that queue instead of being applied at once. Committing
 * only hands the token to the backend; nothing in this class applies the queue.
 */
package com.meltarix.davsync.syncframework.android.addressbook;

import android.content.OperationApplicationException;
import android.os.RemoteException;

import com.meltarix.davsync.syncframework.android.backend.ContactsBackend;
import com.meltarix.davsync.syncframework.android.contacts.AndroidContactEditor;
import com.meltarix.davsync.syncframework.android.provideroperations.OperationsQueue;
import com.meltarix.davsync.syncframework.contracts.contacts.Addressbook;
import com.meltarix.davsync.syncframework.contracts.contacts.Contact;
import com.meltarix.davsync.syncframework.exceptions.EditorException;
import com.meltarix.davsync.syncframework.exceptions.OutOfSyncException;
import com.meltarix.davsync.syncframework.exceptions.PatchException;
import com.meltarix.davsync.syncframework.model.Entity;
import com.meltarix.davsync.syncframework.model.HashId;
import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncframework.model.OnCommitCallback;
import com.meltarix.davsync.syncframework.model.Transaction;
import com.meltarix.davsync.syncframework.model.TreeEditor;
import com.meltarix.davsync.syncframework.model.TreeOperation;

import org.dmfs.httpessentials.exceptions.ProtocolException;

/**
 * Applies a {@link TreeOperation} to the address book on the device. The contact editors enqueue their writes on the
 * {@link OperationsQueue}; the version committed for the address book is the sync token of the server state that the
 * contacts reflect once the queue is applied.
 */
final class AddressbookTransaction implements Transaction<Addressbook>
{
    private final ContactsBackend contactsBackend;
    private final OperationsQueue operationsQueue;
    /**
     * The operation decides which editor methods are called and in what order; each commit call
     * runs it once.
     */
    private final TreeOperation<Addressbook> operation;


    AddressbookTransaction(ContactsBackend contactsBackend, OperationsQueue operationsQueue, TreeOperation<Addressbook> operation)
    {
        this.contactsBackend = contactsBackend;
        this.operationsQueue = operationsQueue;
        this.operation = operation;
    }


    /**
     * Whatever the operation throws propagates. That includes the unchecked
     * UnsupportedOperationException and IllegalArgumentException raised by the editor below.
     */
    @Override
    public void commit() throws PatchException, RemoteException, EditorException, OutOfSyncException, ProtocolException,
            OperationApplicationException
    {
        operation.apply(new TreeEditor<Addressbook>()
        {
            @Override
            public void delete()
            {
                throw new UnsupportedOperationException("Address books can't be deleted.");
            }


            @Override
            public <V> void deleteEntity(Id<V> id)
            {
                throw new UnsupportedOperationException("Address books don't contain any entities.");
            }


            @Override
            public void deleteEntity(HashId id)
            {
                throw new UnsupportedOperationException("Address books don't contain any entities.");
            }


            @Override
            public <V> void putEntity(Entity<V> entity)
            {
                throw new UnsupportedOperationException("Address books don't contain any entities.");
            }


            @SuppressWarnings("unchecked")
            @Override
            public <V> TreeEditor<V> subtreeEditor(Id<V> id)
            {
                // Only contact ids are accepted. Any other type fails with
                // IllegalArgumentException before the unchecked cast can happen.
                if (!Contact.TYPE.equals(id.type()))
                {
                    throw new IllegalArgumentException(String.format("Ids of type %s are not supported by AndroidAddressbook", id.type()));
                }
                // The cast holds because the check above ensures V is Contact. Each call builds a
                // new editor, so two calls for one id give separate editors that write to the same
                // queue.
                return (TreeEditor<V>) new AndroidContactEditor(contactsBackend, operationsQueue, (Id<Contact>) id);
            }


            @Override
            public void commit(String version, OnCommitCallback<Addressbook> commitCallback)
            {
                // A null version leaves the stored sync token as it was. A non-null one replaces
                // it, even though the contact writes may still be waiting on the queue.
                if (version != null)
                {
                    contactsBackend.updateSyncToken(version);
                }
            }
        });
    }
}
