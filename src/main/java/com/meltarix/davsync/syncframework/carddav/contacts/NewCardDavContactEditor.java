/*
 * Builds a new contact in memory and queues its creation on the CardDAV server. Edits go through a
 * VCardContactEditor whose adapter wraps a fresh version 3.0 VCard owned by this editor. commit()
 * runs the inner editor's commit immediately, then posts an operation that sends a create request
 * for that VCard to a URI derived from the id, and reports the server path and returned etag to
 * the callback. After delete(), the edit methods throw and commit posts nothing.
 */
package com.meltarix.davsync.syncframework.carddav.contacts;

import android.content.OperationApplicationException;
import android.os.RemoteException;

import com.meltarix.davsync.davclient.VCardContent;
import com.meltarix.davsync.davclient.http.requests.CreateRequest;
import com.meltarix.davsync.syncframework.carddav.addressbook.backend.CardDavBackend;
import com.meltarix.davsync.syncframework.carddav.addressbook.backend.CardDavOperation;
import com.meltarix.davsync.syncframework.carddav.addressbook.backend.Lazy;
import com.meltarix.davsync.syncframework.carddav.contacts.vcard.SimpleVCardAdapter;
import com.meltarix.davsync.syncframework.carddav.contacts.vcard.VCardAdapter;
import com.meltarix.davsync.syncframework.carddav.contacts.vcard.VCardContactEditor;
import com.meltarix.davsync.syncframework.contracts.contacts.Contact;
import com.meltarix.davsync.syncframework.defaults.UriId;
import com.meltarix.davsync.syncframework.exceptions.EditorException;
import com.meltarix.davsync.syncframework.exceptions.OutOfSyncException;
import com.meltarix.davsync.syncframework.model.Entity;
import com.meltarix.davsync.syncframework.model.HashId;
import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncframework.model.OnCommitCallback;
import com.meltarix.davsync.syncframework.model.TreeEditor;
import com.meltarix.davsync.syncservice.utils.OAuth2RequestAuthenticator;

import ezvcard.VCard;
import ezvcard.VCardVersion;

import java.io.IOException;
import java.net.URI;

import org.dmfs.httpessentials.client.HttpRequestExecutor;
import org.dmfs.httpessentials.exceptions.ProtocolError;
import org.dmfs.httpessentials.exceptions.ProtocolException;

/**
 * An editor of VCards not existing in the server addressbook.
 */
public final class NewCardDavContactEditor implements TreeEditor<Contact> {
    private final CardDavBackend backend;
    private final Id<Contact> id;
    /**
     * Starts empty and is the only VCard that the adapters and the create request touch; it exists
     * only in memory until the posted operation runs.
     */
    private final VCard vCard = new VCard(VCardVersion.V3_0);
    private final VCardContactEditor editor;
    private boolean deleted;

    public NewCardDavContactEditor(final CardDavBackend backend, final Id<Contact> id) {
        this.backend = backend;
        editor = new VCardContactEditor(new Lazy<VCardAdapter>() {
            @Override
            public VCardAdapter get()
                    throws ProtocolException, ProtocolError, IOException {
                // Every get() wraps this same VCard field, so all edits accumulate in it.
                return new SimpleVCardAdapter(vCard, backend);
            }
        }, id);
        this.id = id;
    }

    @Override
    public void delete() {
        // A contact that was never sent needs no server call, so this flag only suppresses the
        // create request in commit().
        deleted = true;
    }

    @Override
    public <V> void deleteEntity(final Id<V> id) {
        if (deleted) {
            throw new IllegalStateException("Can't edit a deleted contact.");
        }

        editor.deleteEntity(id);
    }

    @Override
    public void deleteEntity(final HashId id) {
        if (deleted) {
            throw new IllegalStateException("Can't edit a deleted contact.");
        }

        editor.deleteEntity(id);
    }

    @Override
    public <V> void putEntity(final Entity<V> entity) {
        if (deleted) {
            throw new IllegalStateException("Can't edit a deleted contact.");
        }

        editor.putEntity(entity);
    }

    @Override
    public <V> TreeEditor<V> subtreeEditor(final Id<V> id) {
        if (deleted) {
            throw new IllegalStateException("Can't edit a deleted contact.");
        }

        return editor.subtreeEditor(id);
    }

    @Override
    public void commit(final String version, final OnCommitCallback<Contact> commitCallback)
            throws EditorException {
        try {
            // When deleted, neither the inner commit nor any operation runs, and the callback is
            // never called.
            if (!deleted) {
                // Unlike the editor for existing contacts, the inner commit runs right away,
                // before the operation is posted, so its errors surface from this call.
                editor.commit(null, null);

                backend.postOperation(new CardDavOperation() {
                    @Override
                    public void commit(final HttpRequestExecutor executor, final URI addressBook,
                            final OAuth2RequestAuthenticator authenticator)
                            throws ProtocolException, ProtocolError,
                            IOException, RemoteException, OperationApplicationException {
                        URI resourceUri = addressBook.resolve(id.toString());
                        // The VCard is serialized when the operation executes, so it carries
                        // whatever state it has at that moment.
                        String eTag = executor.execute(resourceUri, authenticator.authenticate(new CreateRequest(new VCardContent(vCard))));

                        if (commitCallback != null) {
                            commitCallback.onCommit(new UriId<>(Contact.TYPE, URI.create(resourceUri.getRawPath())), eTag);
                        }
                    }
                });
            }
        } catch (OutOfSyncException e) {
            // An OutOfSyncException from the inner commit or from posting the operation is wrapped
            // with the contact id.
            throw new EditorException(String.format("Could not commit changes in contact %s.", id.toString()), e);
        }
    }
}
