package com.meltarix.davsync.syncframework.carddav.addressbook.backend;

import com.meltarix.davsync.davclient.model.webdav.SyncMultistatusReader;
import com.meltarix.davsync.syncframework.contracts.contacts.Contact;
import com.meltarix.davsync.syncframework.exceptions.EditorException;
import com.meltarix.davsync.syncframework.exceptions.OutOfSyncException;
import com.meltarix.davsync.syncframework.model.Id;

import java.io.IOException;
import java.net.URI;

import org.dmfs.httpessentials.exceptions.ProtocolError;
import org.dmfs.httpessentials.exceptions.ProtocolException;

/**
 * The access to one CardDAV address book: reads its changes and resources, and sends the changes that are posted to
 * it.
 */
public interface CardDavBackend
{
    /**
     * @return The absolute URI of the address book collection.
     */
    URI addressbookUri();

    /**
     * @return The changes of the address book since the given sync token, all members if the token is {@code null} or
     *         empty.
     */
    SyncMultistatusReader syncStatus(String syncToken) throws ProtocolException, ProtocolError, IOException;

    /**
     * @return The image at the given URI.
     */
    byte[] photo(URI uri) throws ProtocolException, ProtocolError, IOException;

    /**
     * @return The vCard resource of the given contact, fetched when it is first needed.
     */
    Lazy<VCardResource> vCardResource(Id<Contact> id);

    /**
     * Queues an operation, which is sent on {@link #commit()} at the latest.
     */
    void postOperation(CardDavOperation operation) throws OutOfSyncException, EditorException;

    /**
     * Sends all queued operations.
     */
    void commit() throws EditorException;
}
