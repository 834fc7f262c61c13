/*
 * Decides, for each response of a sync-collection report, what must happen to that contact on the
 * opposite side. A status-only response yields a deletion or nothing. A response with properties
 * is compared by ETag against the opposite side's version. A changed contact's vCard comes from
 * the report, or, when the report lacks it, from a request through the backend.
 */
package com.meltarix.davsync.syncframework.carddav.contacts;

import com.meltarix.davsync.davclient.DavProperties;
import com.meltarix.davsync.davclient.model.webdav.Response;
import com.meltarix.davsync.syncframework.carddav.addressbook.backend.CardDavBackend;
import com.meltarix.davsync.syncframework.carddav.addressbook.backend.VCardResource;
import com.meltarix.davsync.syncframework.carddav.contacts.vcard.SimpleVCardAdapter;
import com.meltarix.davsync.syncframework.contracts.contacts.Addressbook;
import com.meltarix.davsync.syncframework.contracts.contacts.Contact;
import com.meltarix.davsync.syncframework.defaults.DeletedChangeSet;
import com.meltarix.davsync.syncframework.defaults.NoOpTransformation;
import com.meltarix.davsync.syncframework.defaults.UriId;
import com.meltarix.davsync.syncframework.model.ChangeSet;
import com.meltarix.davsync.syncframework.model.Directory;
import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncframework.model.TreeTransformation;

import ezvcard.VCard;

import java.io.IOException;
import java.net.URI;

import org.dmfs.httpessentials.HttpStatus;
import org.dmfs.httpessentials.exceptions.ProtocolError;
import org.dmfs.httpessentials.exceptions.ProtocolException;

/**
 * Turns a response of a sync-collection report into the {@link ChangeSet} of the contact for the opposite
 * {@link Directory}: a new or changed contact replaces the one of the opposite side, a contact that is gone is deleted
 * there. A contact that the opposite side already has in this version gives a change set without operations.
 */
public final class BasicCardDavContactChangeSetFactory
{
    /**
     * Its contains and version calls decide whether a response means a change.
     */
    private final Directory<Addressbook> opposite;
    private final CardDavBackend backend;


    public BasicCardDavContactChangeSetFactory(Directory<Addressbook> opposite, CardDavBackend backend)
    {
        this.opposite = opposite;
        this.backend = backend;
    }


    public ChangeSet<Contact> changeSet(Response response) throws ProtocolException, ProtocolError, IOException
    {
        if (!HttpStatus.NONE.equals(response.status()))
        {
            Id<Contact> id = new UriId<Contact>(Contact.TYPE, URI.create(response.hrefs().get(0).getRawPath()));
            // A 404 for a contact the opposite side doesn't have, and any status other than 404,
            // yields an empty change set rather than a deletion.
            return HttpStatus.NOT_FOUND.equals(response.status()) && opposite.contains(id) ? new DeletedChangeSet<Contact>(id, null) : unchanged(id);
        }

        Id<Contact> id = new UriId<Contact>(Contact.TYPE, URI.create(response.href().getRawPath()));
        String etag = response.propertyValue(DavProperties.GETETAG);
        // Without an ETag the contact is always treated as changed; with one, it is skipped when
        // the ETag equals the version the opposite side stores.
        if (etag != null && opposite.contains(id) && etag.equals(opposite.directory(id).version()))
        {
            return unchanged(id);
        }
        VCard vCard = response.propertyValue(DavProperties.ADDRESS_DATA);
        if (vCard == null)
        {
            // the server didn't send the address data with the report
            VCardResource resource = backend.vCardResource(id).get();
            vCard = resource.vCard();
            // The fetched ETag replaces the one from the report, so it matches the vCard that is
            // actually used.
            etag = resource.etag();
        }
        return new NewCardDavContactChangeSet(id, new SimpleVCardAdapter(vCard, backend), etag);
    }


    /**
     * Produces a change set whose transformation has no operations, so
     * SyncCollectionTreeTransformation opens no editor for it.
     */
    private static ChangeSet<Contact> unchanged(final Id<Contact> id)
    {
        return new ChangeSet<Contact>()
        {
            @Override
            public Id<Contact> id()
            {
                return id;
            }


            @Override
            public TreeTransformation<Contact> treeTransformation()
            {
                return NoOpTransformation.instance();
            }
        };
    }
}
