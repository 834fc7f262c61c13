/*
 * Keeps the entities of one device contact in memory and turns them into a single provider write
 * on commit. putEntity replaces any entity with the same id and keeps a put UID apart in a field.
 * deleteEntity removes entities by id or by hash id, and delete only marks the contact for
 * removal. Nothing reaches the provider before commit. Commit then enqueues either the backend's
 * delete batch, or its put batch built from the version, the UID and the collected entities, and
 * then calls the callback.
 */
package com.meltarix.davsync.syncframework.android.contacts;

import android.content.OperationApplicationException;
import android.os.RemoteException;

import com.meltarix.davsync.syncframework.android.backend.ContactsBackend;
import com.meltarix.davsync.syncframework.android.provideroperations.OperationsQueue;
import com.meltarix.davsync.syncframework.contracts.contacts.Contact;
import com.meltarix.davsync.syncframework.contracts.contacts.Uid;
import com.meltarix.davsync.syncframework.defaults.StringHashId;
import com.meltarix.davsync.syncframework.model.Entity;
import com.meltarix.davsync.syncframework.model.HashId;
import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncframework.model.OnCommitCallback;
import com.meltarix.davsync.syncframework.model.TreeEditor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A {@link TreeEditor} of a contact on the device. The put entities make up the whole contact: on commit they replace
 * the data of the contact, or make a new contact.
 */
public final class AndroidContactEditor implements TreeEditor<Contact>
{
    private final ContactsBackend backend;
    private final OperationsQueue operationsQueue;
    private final Id<Contact> id;
    /**
     * Entities in put order; there is at most one per id, because putEntity removes the old one
     * first.
     */
    private final List<Entity<?>> entities = new ArrayList<>();
    /**
     * Stays null unless a Uid entity was put, and is passed as it stands to the put batch.
     */
    private String uid;
    /**
     * Once set, it wins over any collected entities at commit; nothing resets it.
     */
    private boolean deleted;


    public AndroidContactEditor(ContactsBackend backend, OperationsQueue operationsQueue, Id<Contact> id)
    {
        this.backend = backend;
        this.operationsQueue = operationsQueue;
        this.id = id;
    }


    @Override
    public void delete()
    {
        deleted = true;
    }


    @Override
    public <V> void deleteEntity(Id<V> id)
    {
        for (Iterator<Entity<?>> iterator = entities.iterator(); iterator.hasNext(); )
        {
            if (iterator.next().id().equals(id))
            {
                iterator.remove();
            }
        }
    }


    @Override
    public void deleteEntity(HashId id)
    {
        for (Iterator<Entity<?>> iterator = entities.iterator(); iterator.hasNext(); )
        {
            // Each entity id's hashId() is wrapped in a StringHashId and compared with equals, so
            // a match rests on that equals.
            if (id.equals(new StringHashId(iterator.next().id().hashId())))
            {
                iterator.remove();
            }
        }
    }


    @Override
    public <V> void putEntity(Entity<V> entity)
    {
        if (Uid.TYPE.equals(entity.id().type()))
        {
            // the UID is kept with the raw contact, not as data
            uid = ((Uid) entity).uid();
            return;
        }
        // Removing an entity with the same id first makes a put a replacement, not a duplicate.
        deleteEntity(entity.id());
        entities.add(entity);
    }


    @Override
    public <V> TreeEditor<V> subtreeEditor(Id<V> id)
    {
        throw new UnsupportedOperationException("Contacts don't contain any directories.");
    }


    @Override
    public void commit(String version, OnCommitCallback<Contact> commitCallback) throws RemoteException, OperationApplicationException
    {
        if (deleted)
        {
            operationsQueue.enqueue(backend.deleteOperationsBatch(id));
        }
        else
        {
            operationsQueue.enqueue(backend.putOperationsBatch(id, version, uid, entities));
        }
        // The callback is optional and runs only after the batch is enqueued; the queue may or may
        // not have applied it by then.
        if (commitCallback != null)
        {
            commitCallback.onCommit(id, version);
        }
    }
}
