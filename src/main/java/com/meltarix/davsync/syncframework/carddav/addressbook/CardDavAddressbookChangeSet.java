/*
 * Builds the transformation that describes server-side address book changes since a previous sync
 * token. It asks the backend for a sync-collection report. An empty report yields a no-op;
 * otherwise SyncCollectionTreeTransformation turns each response into a contact change set through
 * BasicCardDavContactChangeSetFactory. If the server answers 412 Precondition Failed, the whole
 * collection is fetched again with an empty token. That listing is wrapped in
 * SyncMultistatusDiffReader so contacts known only on the opposite side show up as removed. Any
 * other status or read failure becomes a PatchException.
 */
package com.meltarix.davsync.syncframework.carddav.addressbook;

import com.meltarix.davsync.davclient.model.webdav.SyncMultistatusReader;
import com.meltarix.davsync.syncframework.carddav.addressbook.backend.CardDavBackend;
import com.meltarix.davsync.syncframework.carddav.contacts.BasicCardDavContactChangeSetFactory;
import com.meltarix.davsync.syncframework.contracts.contacts.Addressbook;
import com.meltarix.davsync.syncframework.defaults.NoOpTransformation;
import com.meltarix.davsync.syncframework.exceptions.PatchException;
import com.meltarix.davsync.syncframework.model.ChangeSet;
import com.meltarix.davsync.syncframework.model.Directory;
import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncframework.model.TreeTransformation;

import java.io.IOException;

import org.dmfs.httpessentials.HttpStatus;
import org.dmfs.httpessentials.exceptions.ProtocolError;
import org.dmfs.httpessentials.exceptions.ProtocolException;
import org.dmfs.httpessentials.exceptions.UnexpectedStatusException;

public final class CardDavAddressbookChangeSet implements ChangeSet<Addressbook>
{

    private final CardDavBackend backend;

    /**
     * The other side's view of the address book. It feeds the change set factory and, after a 412,
     * serves as the reference list for finding deletions.
     */
    private final Directory<Addressbook> opposite;

    /**
     * Token from the previous sync, so the server reports only changes made after it.
     */
    private final String syncToken;

    public CardDavAddressbookChangeSet(CardDavBackend backend, Directory<Addressbook> opposite, String syncToken)
    {
        this.backend = backend;
        this.opposite = opposite;
        this.syncToken = syncToken;
    }


    @Override
    public Id<Addressbook> id()
    {
        return Addressbook.ID;
    }


    @Override
    public TreeTransformation<Addressbook> treeTransformation() throws PatchException, ProtocolException
    {
        try
        {
            SyncMultistatusReader syncReponse = backend.syncStatus(syncToken);
            if (!syncReponse.hasNext())
            {
                // The server returned a sync response without any elements, so nothing
                // changed!
                return new NoOpTransformation<Addressbook>();
            }
            return new SyncCollectionTreeTransformation(syncReponse, new BasicCardDavContactChangeSetFactory(opposite, backend));
        }
        catch (UnexpectedStatusException e)
        {
            // Only 412 is treated as a rejected token that can be recovered from; any other
            // unexpected status ends the sync.
            if (!HttpStatus.PRECONDITION_FAILED.equals(e.status()))
            {
                throw new PatchException("Unexpected status code", e);
            }
            try
            {
                // access to the server contact list is outdated, send an complete view on the addressbook
                // to downstream as well!
                return new SyncCollectionTreeTransformation(
                        new SyncMultistatusDiffReader(backend.syncStatus(""), opposite), 
                        new BasicCardDavContactChangeSetFactory(opposite, backend));
            }
            catch (IOException | ProtocolError | ProtocolException e1)
            {
                throw new PatchException("Can't read sync collection response", e1);
            }
        }
        catch (IOException | ProtocolError | ProtocolException e)
        {
            throw new PatchException("Can't read sync collection response", e);
        }

    }
}
