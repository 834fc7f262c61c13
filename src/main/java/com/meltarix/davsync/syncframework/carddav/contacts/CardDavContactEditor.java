/*
 * Edits a contact that already exists on the CardDAV server and turns the result into a queued
 * server operation. Entity edits go to a VCardContactEditor whose adapter wraps the VCard of the
 * lazily loaded resource, while delete() only sets a flag that blocks further edits. commit()
 * posts a CardDavOperation to the backend, which runs it later with an executor, the address book
 * URI and an authenticator. That operation sends a delete request when the flag is set; otherwise
 * it runs the inner editor's commit and uploads the VCard with an update request, falling back to
 * a create request when the resource is not found.
 */
package com.meltarix.davsync.syncframework.carddav.contacts;

import android.content.OperationApplicationException;
import android.os.RemoteException;

import com.meltarix.davsync.davclient.VCardContent;
import com.meltarix.davsync.davclient.http.requests.CreateRequest;
import com.meltarix.davsync.davclient.http.requests.DeleteRequest;
import com.meltarix.davsync.davclient.http.requests.UpdateRequest;
import com.meltarix.davsync.syncframework.carddav.addressbook.backend.CardDavBackend;
import com.meltarix.davsync.syncframework.carddav.addressbook.backend.CardDavOperation;
import com.meltarix.davsync.syncframework.carddav.addressbook.backend.Lazy;
import com.meltarix.davsync.syncframework.carddav.addressbook.backend.VCardResource;
import com.meltarix.davsync.syncframework.carddav.contacts.vcard.SimpleVCardAdapter;
import com.meltarix.davsync.syncframework.carddav.contacts.vcard.VCardAdapter;
import com.meltarix.davsync.syncframework.carddav.contacts.vcard.VCardContactEditor;
import com.meltarix.davsync.syncframework.contracts.contacts.Contact;
import com.meltarix.davsync.syncframework.defaults.Cached;
import com.meltarix.davsync.syncframework.exceptions.EditorException;
import com.meltarix.davsync.syncframework.exceptions.OutOfSyncException;
import com.meltarix.davsync.syncframework.model.Entity;
import com.meltarix.davsync.syncframework.model.HashId;
import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncframework.model.OnCommitCallback;
import com.meltarix.davsync.syncframework.model.TreeEditor;
import com.meltarix.davsync.syncservice.utils.OAuth2RequestAuthenticator;

import java.io.IOException;
import java.net.URI;

import org.dmfs.httpessentials.HttpStatus;
import org.dmfs.httpessentials.client.HttpRequestExecutor;
import org.dmfs.httpessentials.exceptions.NotFoundException;
import org.dmfs.httpessentials.exceptions.ProtocolError;
import org.dmfs.httpessentials.exceptions.ProtocolException;
import org.dmfs.httpessentials.exceptions.UnexpectedStatusException;

import timber.log.Timber;

/**
 * A representation of a contact stored on the CardDAV server. Calls to the various put and delete methods will be merged
 * directly into the existing VCard resource. Calls to commit() will post an operation that updates the server side
 * VCard resource.
 */
public final class CardDavContactEditor implements TreeEditor<Contact> {
    private final CardDavBackend backend;
    /**
     * Holds the Cached wrapper built in the constructor, so the inner adapter and the posted
     * commit operation both read the resource through this one object.
     */
    private final Lazy<VCardResource> lazyVCard;
    private final Id<Contact> id;
    private final VCardContactEditor editor;
    /**
     * Set only by delete(); once true, every edit method throws IllegalStateException and commit
     * posts a deletion instead of an upload.
     */
    private boolean deleted;

    @SuppressWarnings("squid:S00112")
    public CardDavContactEditor(final CardDavBackend backend, final Lazy<VCardResource> lazyVCard,
            final Id<Contact> id) {
        // The wrapping happens before the adapter below is created, and that adapter reads this
        // field rather than the constructor parameter, so it also goes through the wrapper.
        this.lazyVCard = new Cached<>(lazyVCard);
        this.backend = backend;
        editor = new VCardContactEditor(new Lazy<VCardAdapter>() {
            @Override
            public VCardAdapter get()
                    throws ProtocolException, ProtocolError, IOException {
                // A new adapter is built on every get(), each over the VCard of the shared
                // resource, so edits made through successive adapters land on that same VCard
                // object.
                return new SimpleVCardAdapter(CardDavContactEditor.this.lazyVCard.get().vCard(), backend);
            }
        }, id);
        this.id = id;
    }

    @Override
    public void delete() {
        // Nothing is sent here; the flag takes effect only when commit() chooses which operation
        // to post.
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
    public <T> void putEntity(final Entity<T> entity) {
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

    @SuppressWarnings("squid:S00112")
    @Override
    public void commit(final String version, final OnCommitCallback<Contact> commitCallback) throws EditorException {
        try {
            // The choice is made at commit time, so calling delete() after earlier edits means
            // those edits are never uploaded and only the resource is removed.
            if (deleted) {
                backend.postOperation(new CardDavOperation() {
                    @Override
                    public void commit(final HttpRequestExecutor executor, final URI addressBook,
                            final OAuth2RequestAuthenticator authenticator)
                            throws ProtocolException, ProtocolError,
                            IOException, OutOfSyncException, RemoteException,
                            OperationApplicationException {
                        try {
                            // The resource URI is the contact id resolved against the address book
                            // URI, and a successful delete reports the id with a null version.
                            executor.execute(addressBook.resolve(id.toString()),
                                    authenticator.authenticate(new DeleteRequest("*")));
                            if (commitCallback != null) {
                                commitCallback.onCommit(id, null);
                            }
                        } catch (NotFoundException e) {
                            // A resource that is already gone counts as deleted.
                            Timber.i("Ignoring not found error for %s", addressBook.resolve(id.toString()));
                            if (commitCallback != null) {
                                commitCallback.onCommit(id, null);
                            }
                        }
                    }
                });
            } else {
                backend.postOperation(new CardDavOperation() {
                    @Override
                    public void commit(final HttpRequestExecutor executor, final URI addressBook,
                            final OAuth2RequestAuthenticator authenticator)
                            throws ProtocolException, ProtocolError,
                            IOException, RemoteException, OperationApplicationException,
                            EditorException {

                        try {
                            // The inner editor's commit runs when the operation executes, not when
                            // commit() is called, so it happens right before the VCard is
                            // serialized for upload.
                            editor.commit(null, null);
                        } catch (EditorException e) {
                            try {
                                // With a callback, the error is handed to onError and the upload
                                // is skipped; if the callback itself throws, the original error is
                                // rethrown wrapped in a new EditorException.
                                if (commitCallback != null) {
                                    commitCallback.onError(e);
                                    return;
                                }
                            } catch (Throwable callbackException) {
                                throw new EditorException("got a exception form the error callback", e);
                            }
                        }

                        String etag = null;
                        try {
                            // Sends the serialized VCard together with the etag the resource was
                            // loaded with, and keeps the etag returned by the executor for the
                            // callback.
                            etag = executor.execute(lazyVCard.get().uri(), authenticator
                                    .authenticate(new UpdateRequest(new VCardContent(lazyVCard.get().vCard()),
                                            lazyVCard.get().etag())));

                            if (commitCallback != null) {
                                // The new etag is reported only when the caller's version equals
                                // the loaded etag. For example, version "a" with loaded etag "a"
                                // passes the server's new etag, while version "a" with loaded etag
                                // "b", or a null version, passes null.
                                commitCallback
                                        .onCommit(id, version != null && version.equals(lazyVCard.get().etag()) ? etag : null);
                            }
                        } catch (NotFoundException e) {
                            // When the resource is not found on update, it is recreated at the
                            // same URI with a create request, and the fresh etag is reported
                            // without the version check.
                            etag = executor.execute(lazyVCard.get().uri(),
                                    authenticator.authenticate(new CreateRequest(new VCardContent(lazyVCard.get().vCard()))));

                            if (commitCallback != null) {
                                commitCallback.onCommit(id, etag);
                            }
                        } catch (UnexpectedStatusException e) {
                            // Only 412 Precondition Failed is absorbed; it is logged and neither
                            // onCommit nor onError is called. Any other unexpected status is
                            // rethrown.
                            if (!HttpStatus.PRECONDITION_FAILED.equals(e.status())) {
                                throw e;
                            }
                            Timber.i("Ignoring precodnition error for %s", lazyVCard.get().uri());
                        }
                    }
                });
            }
        } catch (OutOfSyncException e) {
            // The try block holds only the postOperation calls, so this wraps a failure to queue
            // the operation, adding the contact id to the message.
            throw new EditorException(String.format("Could not commit changes in contact %s.", id.toString()), e);
        }
    }
}
