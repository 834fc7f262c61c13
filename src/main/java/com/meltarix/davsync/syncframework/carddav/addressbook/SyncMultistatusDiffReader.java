/*
 * Decorates a sync-collection reader so that a full listing also reports deletions, which the
 * listing alone cannot express. It passes the decorated responses through unchanged, recording the
 * contact id of each one whose status is NONE. Once the decorated reader is exhausted, it walks
 * the opposite side's ids and yields a synthetic NOT FOUND response for every id that was not
 * recorded. The seen set must be complete before the filtered iterator exists, so removedIds is
 * built lazily. Because hasNext and next consult it only after decorated.hasNext() returns false,
 * it is never built early.
 */
package com.meltarix.davsync.syncframework.carddav.addressbook;

import com.meltarix.davsync.davclient.model.webdav.PropertyType;
import com.meltarix.davsync.davclient.model.webdav.Response;
import com.meltarix.davsync.davclient.model.webdav.SyncMultistatusReader;
import com.meltarix.davsync.syncframework.contracts.contacts.Addressbook;
import com.meltarix.davsync.syncframework.contracts.contacts.Contact;
import com.meltarix.davsync.syncframework.defaults.UriId;
import com.meltarix.davsync.syncframework.model.Directory;
import com.meltarix.davsync.syncframework.model.Id;

import java.io.IOException;
import java.net.URI;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Set;

import org.dmfs.httpessentials.HttpStatus;
import org.dmfs.httpessentials.exceptions.ProtocolException;
import org.dmfs.iterators.AbstractBaseIterator;
import org.dmfs.iterators.AbstractFilteredIterator;
import org.dmfs.iterators.FilteredIterator;

public final class SyncMultistatusDiffReader extends AbstractBaseIterator<Response> implements SyncMultistatusReader
{

    /**
     * Ids the server listed as present. This set is filled while iterating and read by the removal
     * filter.
     */
    private final Set<Id<?>> seen = new HashSet<Id<?>>();

    private final SyncMultistatusReader decorated;

    private final Directory<Addressbook> opposite;

    /**
     * Null until the decorated reader is exhausted, then built once and reused for the rest of the
     * iteration.
     */
    private Iterator<Id<?>> removedIds;


    public SyncMultistatusDiffReader(SyncMultistatusReader decorated, Directory<Addressbook> opposite)
    {
        this.decorated = decorated;
        this.opposite = opposite;
    }


    private Iterator<Id<?>> removedIds()
    {
        if (removedIds == null)
        {
            // A FilteredIterator filters its first element when it is created, so it is only created once the
            // decorated reader is exhausted and the seen set is complete.
            this.removedIds = new FilteredIterator<Id<?>>(opposite.iterator(), new AbstractFilteredIterator.IteratorFilter<Id<?>>()
            {
                @Override
                public boolean iterate(Id<?> data)
                {
                    // Example: the opposite side holds ids A, B and C, and the server listed A and
                    // C. Only B passes the filter and is emitted as NOT FOUND.
                    return !seen.contains(data);
                }
            });
        }
        return removedIds;
    }


    @Override
    public String syncToken() throws IOException, ProtocolException
    {
        return decorated.syncToken();
    }


    @Override
    public boolean hasNext()
    {
        return decorated.hasNext() || removedIds().hasNext();
    }


    @Override
    public Response next()
    {
        if (decorated.hasNext())
        {
            Response response = decorated.next();
            // Only responses with status NONE count as present. Any other status leaves the id out
            // of seen, so it is emitted again as removed if the opposite side also lists it.
            if (HttpStatus.NONE.equals(response.status()))
            {
                // Only the raw path of the href is kept, dropping scheme and host, which is the
                // same form BasicCardDavBackend uses when keying contact ids.
                seen.add(new UriId<Contact>(Contact.TYPE, URI.create(response.href().getRawPath())));
            }
            return response;
        }
        if (removedIds().hasNext())
        {
            // removedIds() is called twice here but returns the same cached iterator.
            return new NotFoundResponse(removedIds().next());
        }
        throw new NoSuchElementException("No more responses to iterate.");
    }


    /**
     * A synthetic response for a contact missing from the server listing. It carries the id as its
     * only href and a NOT_FOUND status, and it has no properties.
     */
    private static class NotFoundResponse implements Response
    {

        private final Id<?> contactId;


        public NotFoundResponse(Id<?> contactId)
        {
            this.contactId = contactId;
        }


        @Override
        public URI href() throws IllegalStateException
        {
            // Like other non-NONE responses, this one is read through hrefs().
            throw new IllegalStateException("NOT FOUND responses don't have a single href. Call hrefs() instead.");
        }


        @Override
        public List<URI> hrefs() throws IllegalStateException
        {
            // The id's string form becomes the single href, the same conversion the backend uses
            // to build multiget targets.
            return Collections.singletonList(URI.create(contactId.toString()));
        }


        @Override
        public HttpStatus status()
        {
            return HttpStatus.NOT_FOUND;
        }


        @Override
        public <T> HttpStatus propertyStatus(PropertyType<T> type) throws IllegalStateException
        {
            throw new IllegalStateException("NOT FOUND responses don't have any properties");
        }


        @Override
        public <T> T propertyValue(PropertyType<T> type) throws IllegalStateException
        {
            throw new IllegalStateException("NOT FOUND responses don't have any properties");
        }

    }
}
