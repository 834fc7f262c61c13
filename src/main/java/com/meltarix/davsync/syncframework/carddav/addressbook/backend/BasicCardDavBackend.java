/*
 * Implements CardDavBackend for one address book collection, using an HTTP executor and
 * OAuth2-authenticated requests. Reads are batched. Each vCardResource call registers an id in the
 * current pending map and returns a Lazy. The first get() on any Lazy from that map fetches all of
 * its ids in one addressbook-multiget and keeps the responses; ids registered after that go into a
 * new map. Writes are queued as CardDavOperations and sent in order, either when more than ten are
 * queued or when commit is called.
 */
package com.meltarix.davsync.syncframework.carddav.addressbook.backend;

import android.content.OperationApplicationException;
import android.os.RemoteException;

import com.meltarix.davsync.davclient.DavProperties;
import com.meltarix.davsync.davclient.http.requests.AddressbookMultiGetRequest;
import com.meltarix.davsync.davclient.http.requests.PhotoRequest;
import com.meltarix.davsync.davclient.http.requests.SyncCollectionRequest;
import com.meltarix.davsync.davclient.model.carddav.PropertyAddressbookMultiGet;
import com.meltarix.davsync.davclient.model.webdav.ArrayPropTypes;
import com.meltarix.davsync.davclient.model.webdav.MultistatusReader;
import com.meltarix.davsync.davclient.model.webdav.Response;
import com.meltarix.davsync.davclient.model.webdav.SyncLevel;
import com.meltarix.davsync.davclient.model.webdav.SyncMultistatusReader;
import com.meltarix.davsync.syncframework.contracts.contacts.Contact;
import com.meltarix.davsync.syncframework.defaults.UriId;
import com.meltarix.davsync.syncframework.exceptions.EditorException;
import com.meltarix.davsync.syncframework.exceptions.OutOfSyncException;
import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncservice.utils.OAuth2RequestAuthenticator;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URI;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;

import org.dmfs.httpessentials.HttpStatus;
import org.dmfs.httpessentials.client.HttpRequestExecutor;
import org.dmfs.httpessentials.exceptions.ProtocolError;
import org.dmfs.httpessentials.exceptions.ProtocolException;

public final class BasicCardDavBackend implements CardDavBackend
{
    private static final PhotoRequest PHOTO_REQUEST = new PhotoRequest();

    private final URI addressbookUri;

    private final OAuth2RequestAuthenticator authenticator;

    private final HttpRequestExecutor requestExecutor;

    /**
     * Operations awaiting upload, committed first in, first out.
     */
    private final LinkedList<CardDavOperation> pendingOperations = new LinkedList<>();

    /**
     * Ids registered for the next batched multiget, each mapped to null until fetched. The field
     * is null when no batch is open.
     */
    private Map<Id<?>, Response> pendingRequests;


    public BasicCardDavBackend(HttpRequestExecutor requestExecutor, OAuth2RequestAuthenticator authenticator,
            URI addressbookUri)
    {
        this.requestExecutor = requestExecutor;
        this.authenticator = authenticator;
        this.addressbookUri = addressbookUri;
    }


    @Override
    public URI addressbookUri()
    {
        return addressbookUri;
    }


    @Override
    public SyncMultistatusReader syncStatus(String syncToken) throws ProtocolException, ProtocolError, IOException
    {
        // Requests etag, address data and content type at depth one. An empty token asks for the
        // full collection, as CardDavAddressbookChangeSet does after a 412.
        return requestExecutor.execute(addressbookUri, authenticator.authenticate(new SyncCollectionRequest(
                new ArrayPropTypes(DavProperties.GETETAG, DavProperties.ADDRESS_DATA, DavProperties.CONTENT_TYPE),
                SyncLevel.ONE, syncToken)));
    }


    @Override
    public byte[] photo(URI uri) throws ProtocolException, ProtocolError, IOException
    {
        // Unlike the other requests, photo fetches are not passed through the authenticator.
        return requestExecutor.execute(uri, PHOTO_REQUEST);
    }


    @Override
    public Lazy<VCardResource> vCardResource(final Id<Contact> id)
    {
        if (pendingRequests == null)
        {
            pendingRequests = new HashMap<>();
        }

        // Each Lazy captures the map that was current when it was created, so resetting the field
        // later does not detach it from its batch.
        final Map<Id<?>, Response> localPendingRequests = pendingRequests;
        localPendingRequests.put(id, null);

        return new Lazy<VCardResource>()
        {
            @Override
            public VCardResource get() throws ProtocolException, ProtocolError, IOException
            {
                // A null value means the batch has not been fetched yet. Example: A, B and C are
                // registered and B.get() fetches all three, but the server answers only A and B.
                // C's null entry is then removed, so C.get() skips fetching and throws
                // FileNotFoundException. If fetchContacts throws, the entries stay null and a
                // later get() retries.
                if(localPendingRequests.containsKey(id) && localPendingRequests.get(id) == null)
                {
                    // the pendingRequests list might be reused for creating other resources, so don't use it's
                    // instance
                    pendingRequests = null;

                    fetchContacts(localPendingRequests);
                    // ids the server did not answer are dropped so they are not fetched again
                    localPendingRequests.values().removeAll(Collections.singleton((Response) null));
                }

                Response pendingResponse = localPendingRequests.get(id);
                if (pendingResponse == null)
                {
                    throw new FileNotFoundException(String.format("Contact with id %s not found", id));
                }
                // A status other than NONE is the per-resource error that fetchContacts stored for
                // this id.
                if (!HttpStatus.NONE.equals(pendingResponse.status()))
                {
                    throw new FileNotFoundException(String.format("Contact with id %s not found (server returned status %s)",
                            id, pendingResponse.status().toString()));
                }
                return new CardDavVCardResource(pendingResponse);
            }
        };
    }


    @Override
    public void postOperation(CardDavOperation operation) throws OutOfSyncException, EditorException
    {
        pendingOperations.add(operation);
        // Example: the eleventh posted operation makes the size 11, which flushes all eleven in
        // order.
        if (pendingOperations.size() > 10)
        {
            commit();
        }
    }


    @Override
    public void commit() throws EditorException
    {
        try
        {
            while(pendingOperations.size() > 0)
            {
                // Each operation is removed before it commits, so one that throws is already off
                // the queue while later ones stay queued.
                pendingOperations.removeFirst().commit(requestExecutor, addressbookUri, authenticator);
            }
        }
        catch (ProtocolException | ProtocolError | IOException | RemoteException
                | OperationApplicationException | OutOfSyncException e)
        {
            // EditorException thrown by an operation is not caught here and propagates unwrapped.
            throw new EditorException("Can't commit CardDAV operation", e);
        }
    }


    private void fetchContacts(Map<Id<?>, Response> localPendingRequests) throws ProtocolException, ProtocolError,
            IOException
    {
        // fetch all pending requests
        Set<URI> toFetch = new HashSet<>(localPendingRequests.size() * 3 / 2);

        for (Id<?> contactId : localPendingRequests.keySet())
        {
            // Each target URI is the string form of a contact id.
            toFetch.add(URI.create(contactId.toString()));
        }

        MultistatusReader reader = requestExecutor.execute(
                addressbookUri,
                authenticator.authenticate(new AddressbookMultiGetRequest(new PropertyAddressbookMultiGet(
                        new ArrayPropTypes(DavProperties.ADDRESS_DATA, DavProperties.GETETAG), toFetch))));

        // put the answer in our local response list
        while (reader.hasNext())
        {
            Response response = reader.next();
            // A NONE response describes a single href and is keyed by it. Any other status may
            // cover several hrefs, and each of them gets the same error response.
            if (HttpStatus.NONE.equals(response.status()))
            {
                localPendingRequests.put(new UriId<Contact>(Contact.TYPE, URI.create(response.href().getRawPath())), response);
            }
            else
            {
                // the contact can't be fetched, store the response in the list for all requests mapped by this response
                for (URI uri : response.hrefs())
                {
                    localPendingRequests.put(new UriId<Contact>(Contact.TYPE, URI.create(uri.getRawPath())), response);
                }
            }
        }
    }

}
