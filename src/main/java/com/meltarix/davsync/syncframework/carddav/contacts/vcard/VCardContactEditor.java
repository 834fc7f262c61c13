/*
 * Records entity puts and deletions for one contact and replays them at commit against a vCard
 * adapter that is fetched lazily. Because the adapter is obtained only in commit, building an
 * editor and recording changes needs no request. Deleting the contact and opening subtrees are
 * refused.
 */
package com.meltarix.davsync.syncframework.carddav.contacts.vcard;

import com.meltarix.davsync.syncframework.carddav.addressbook.backend.Lazy;
import com.meltarix.davsync.syncframework.contracts.contacts.Contact;
import com.meltarix.davsync.syncframework.exceptions.EditorException;
import com.meltarix.davsync.syncframework.model.Entity;
import com.meltarix.davsync.syncframework.model.HashId;
import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncframework.model.OnCommitCallback;
import com.meltarix.davsync.syncframework.model.TreeEditor;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.dmfs.httpessentials.exceptions.ProtocolError;
import org.dmfs.httpessentials.exceptions.ProtocolException;

/**
 * A {@link TreeEditor} of the entities of a vCard. The changes are recorded and applied to the vCard in the order they
 * were made on {@link #commit(String, OnCommitCallback)}, so the vCard is only loaded then.
 */
public final class VCardContactEditor implements TreeEditor<Contact>
{
    private final Lazy<VCardAdapter> lazyAdapter;
    private final Id<Contact> id;
    /**
     * Holds Entity, HashId and Id objects mixed together, in the order the calls arrived; commit
     * tells them apart by type.
     */
    private final List<Object> changes = new ArrayList<>();


    public VCardContactEditor(Lazy<VCardAdapter> lazyAdapter, Id<Contact> id)
    {
        this.lazyAdapter = lazyAdapter;
        this.id = id;
    }


    @Override
    public void delete()
    {
        throw new UnsupportedOperationException("The vCard editor can't delete the contact");
    }


    @Override
    public <V> void deleteEntity(Id<V> id)
    {
        changes.add(id);
    }


    @Override
    public void deleteEntity(HashId id)
    {
        changes.add(id);
    }


    @Override
    public <V> void putEntity(Entity<V> entity)
    {
        changes.add(entity);
    }


    @Override
    public <V> TreeEditor<V> subtreeEditor(Id<V> id)
    {
        throw new UnsupportedOperationException("Contacts don't contain any directories.");
    }


    /**
     * The version and commitCallback arguments are not used.
     */
    @Override
    public void commit(String version, OnCommitCallback<Contact> commitCallback) throws EditorException
    {
        try
        {
            // The first call to get may fetch the resource; its failures become an EditorException
            // that names the contact.
            VCardAdapter adapter = lazyAdapter.get();
            for (Object change : changes)
            {
                // Entity is tested first and HashId next; anything else is taken as an Id, the
                // only other kind that is added.
                if (change instanceof Entity)
                {
                    adapter.update((Entity<?>) change);
                }
                else if (change instanceof HashId)
                {
                    adapter.delete((HashId) change);
                }
                else
                {
                    adapter.delete((Id<?>) change);
                }
            }
            // Cleared only after every change is applied, so after a failure the list still holds
            // all of them, including those already written to the adapter.
            changes.clear();
        }
        catch (ProtocolException | ProtocolError | IOException e)
        {
            throw new EditorException(String.format("Can't apply the changes to contact %s.", id), e);
        }
    }
}
