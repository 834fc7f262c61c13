/*
 * Walks a sync-collection report one response at a time and gives each response an operation that
 * replays that contact's changes on the address book editor it is applied to. The reader is
 * shared: next() consumes a response at once, while apply() asks the reader later whether more
 * responses remain, to decide which commit carries the sync token. If all operations were taken
 * before any is applied, every commit would get the token.
 */
package com.meltarix.davsync.syncframework.carddav.addressbook;

import android.content.OperationApplicationException;
import android.os.RemoteException;

import com.meltarix.davsync.davclient.model.webdav.Response;
import com.meltarix.davsync.davclient.model.webdav.SyncMultistatusReader;
import com.meltarix.davsync.syncframework.carddav.contacts.BasicCardDavContactChangeSetFactory;
import com.meltarix.davsync.syncframework.contracts.contacts.Addressbook;
import com.meltarix.davsync.syncframework.contracts.contacts.Contact;
import com.meltarix.davsync.syncframework.defaults.AbstractTreeTransformation;
import com.meltarix.davsync.syncframework.exceptions.EditorException;
import com.meltarix.davsync.syncframework.exceptions.OutOfSyncException;
import com.meltarix.davsync.syncframework.exceptions.PatchException;
import com.meltarix.davsync.syncframework.model.ChangeSet;
import com.meltarix.davsync.syncframework.model.TreeEditor;
import com.meltarix.davsync.syncframework.model.TreeOperation;
import com.meltarix.davsync.syncframework.model.TreeTransformation;

import java.io.IOException;

import org.dmfs.httpessentials.exceptions.ProtocolError;
import org.dmfs.httpessentials.exceptions.ProtocolException;

/**
 * Turns each response of a sync-collection report into a {@link TreeOperation} that applies the change of that
 * contact. The operation of the last response also commits the new sync token as version of the address book.
 */
final class SyncCollectionTreeTransformation extends AbstractTreeTransformation<Addressbook>
{
    private final SyncMultistatusReader reader;
    /**
     * Decides for each response which operations reach the contact editor.
     */
    private final BasicCardDavContactChangeSetFactory changeSetFactory;


    SyncCollectionTreeTransformation(SyncMultistatusReader reader, BasicCardDavContactChangeSetFactory changeSetFactory)
    {
        this.reader = reader;
        this.changeSetFactory = changeSetFactory;
    }


    @Override
    public boolean hasNext()
    {
        return reader.hasNext();
    }


    @Override
    public TreeOperation<Addressbook> next()
    {
        // Read now rather than in apply, so each operation keeps the response it was created for.
        final Response response = reader.next();
        return new TreeOperation<Addressbook>()
        {
            @Override
            public void apply(TreeEditor<Addressbook> editor) throws OutOfSyncException, PatchException, EditorException, RemoteException,
                    OperationApplicationException, ProtocolException
            {
                try
                {
                    ChangeSet<Contact> changeSet = changeSetFactory.changeSet(response);
                    TreeTransformation<Contact> contactTransformation = changeSet.treeTransformation();
                    // A contact without operations, such as an unchanged one, opens no subtree and
                    // so creates no contact editor.
                    if (contactTransformation.hasNext())
                    {
                        TreeEditor<Contact> contactEditor = editor.subtreeEditor(changeSet.id());
                        while (contactTransformation.hasNext())
                        {
                            contactTransformation.next().apply(contactEditor);
                        }
                    }
                    // Example: with three responses, the first two commit a null version, and the
                    // third, after which the reader is empty, commits the report's sync token.
                    editor.commit(reader.hasNext() ? null : reader.syncToken(), null);
                }
                catch (IOException | ProtocolError e)
                {
                    // Reading errors become a PatchException; a ProtocolException passes through
                    // unchanged.
                    throw new PatchException("Can't read sync collection response", e);
                }
            }
        };
    }
}
