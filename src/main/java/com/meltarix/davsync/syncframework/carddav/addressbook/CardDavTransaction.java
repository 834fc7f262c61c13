/*
 * Wraps one tree operation on an address book so that commit() runs it against an editor made for
 * CardDAV. That editor refuses every change to the address book itself. For each contact id it is
 * asked about, it hands out a contact editor, and those editors post their changes to the shared
 * backend. The editor's own commit does nothing, so the queued changes go out only through the
 * backend's commit, which this class never calls.
 */
package com.meltarix.davsync.syncframework.carddav.addressbook;

import android.content.OperationApplicationException;
import android.os.RemoteException;

import com.meltarix.davsync.syncframework.carddav.addressbook.backend.CardDavBackend;
import com.meltarix.davsync.syncframework.carddav.contacts.CardDavContactEditor;
import com.meltarix.davsync.syncframework.carddav.contacts.NewCardDavContactEditor;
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

import java.net.URI;

import org.dmfs.httpessentials.exceptions.ProtocolException;

/**
 * Applies a {@link TreeOperation} to a CardDAV address book. The contact editors post their changes to the
 * {@link CardDavBackend}, which sends them.
 */
final class CardDavTransaction implements Transaction<Addressbook>
{
    /**
     * Shared with every contact editor this transaction creates, so all their posted operations
     * end up in one queue.
     */
    private final CardDavBackend backend;
    private final TreeOperation<Addressbook> operation;


    CardDavTransaction(CardDavBackend backend, TreeOperation<Addressbook> operation)
    {
        this.backend = backend;
        this.operation = operation;
    }


    @Override
    public void commit() throws PatchException, RemoteException, EditorException, OutOfSyncException, ProtocolException,
            OperationApplicationException
    {
        // A new editor is built on each commit; operation.apply decides which of its methods run
        // and in what order.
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
                // Only contact ids may open a subtree; an id of any other type fails with an
                // IllegalArgumentException before the cast below.
                if (!Contact.TYPE.equals(id.type()))
                {
                    throw new IllegalArgumentException(String.format("Ids of type %s are not supported by CardDAV address books", id.type()));
                }
                // The type check above is what lets this unchecked cast match the id that was
                // passed in.
                Id<Contact> contactId = (Id<Contact>) id;
                // a contact on the server has the path of its resource as id, a new contact the name of the resource
                // to create, relative to the address book
                if (URI.create(contactId.toString()).getRawPath().startsWith("/"))
                {
                    // Example: the id "/dav/book/a.vcf" has a raw path starting with a slash, so
                    // it gets an editor for the existing resource, which is read through the lazy
                    // vCardResource only when needed.
                    return (TreeEditor<V>) new CardDavContactEditor(backend, backend.vCardResource(contactId), contactId);
                }
                // Example: the id "a.vcf" has a relative path and gets an editor that creates the
                // resource; URI.create above throws IllegalArgumentException for an id that isn't
                // a valid URI.
                return (TreeEditor<V>) new NewCardDavContactEditor(backend, contactId);
            }


            // Both the version and the callback are ignored, so a sync token committed through
            // this editor is not stored by this class.
            @Override
            public void commit(String version, OnCommitCallback<Addressbook> commitCallback)
            {
                // nothing to do, the contact editors have posted their changes to the backend
            }
        });
    }
}
