/*
 * Builds a raw contact's entities from its data rows on first use. It compares their hashes with
 * the set recorded at the last sync to report which entities were added, changed or removed. The
 * data rows are queried once and cached in row order. The recorded set is parsed from the raw
 * contact row on every call. acknowledgeOperations produces the single row update that records the
 * current hashes and clears the dirty flag.
 */
package com.meltarix.davsync.syncframework.android.backend;

import android.content.ContentValues;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.meltarix.davsync.syncframework.android.contacts.data.SimpleEntityFactory;
import com.meltarix.davsync.syncframework.android.provideroperations.OperationsBatch;
import com.meltarix.davsync.syncframework.android.provideroperations.Row;
import com.meltarix.davsync.syncframework.android.provideroperations.defaults.SingletonOperationsBatch;
import com.meltarix.davsync.syncframework.defaults.StringHashId;
import com.meltarix.davsync.syncframework.model.Entity;
import com.meltarix.davsync.syncframework.model.HashId;
import com.meltarix.davsync.syncframework.model.Id;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The {@link ContactData} of a raw contact, its data rows are read when they are first needed. The hashes of the
 * entities as last synced are kept in the SYNC3 column of the raw contact, separated by spaces.
 */
public final class LazyContactData implements ContactData
{
    private final SimpleEntityFactory entityFactory;
    private final Row rawContact;
    private final DataTable dataTable;
    /**
     * Null until entities() first runs, and never rebuilt after that. Provider changes made later
     * aren't seen by this instance.
     */
    private Map<Id<?>, Entity<?>> entities;


    public LazyContactData(SimpleEntityFactory entityFactory, Row rawContact, DataTable dataTable)
    {
        this.entityFactory = entityFactory;
        this.rawContact = rawContact;
        this.dataTable = dataTable;
    }


    private Map<Id<?>, Entity<?>> entities()
    {
        if (entities == null)
        {
            entities = new LinkedHashMap<>();
            // The raw contact row must include _ID, which RawContactsTable's projection provides,
            // or the selection argument is null.
            for (Row dataRow : dataTable.query(ContactsContract.Data.RAW_CONTACT_ID + "=?",
                    new String[] { rawContact.values().getAsString(ContactsContract.RawContacts._ID) }, null))
            {
                Entity<?> entity = entityFactory.entity(dataRow.values());
                // Rows the factory can't map give null and are skipped, so they never show up in
                // ids, hashes or changes. Rows whose entities share an id collapse into one entry,
                // keeping the first position and the last value.
                if (entity != null)
                {
                    entities.put(entity.id(), entity);
                }
            }
        }
        return entities;
    }


    private Set<HashId> syncedHashIds()
    {
        Set<HashId> result = new HashSet<>();
        String stored = rawContact.values().getAsString(ContactsContract.RawContacts.SYNC3);
        if (!TextUtils.isEmpty(stored))
        {
            // A null or empty SYNC3 means nothing was recorded, so every entity counts as
            // modified. Otherwise the text splits on single spaces, e.g. "a1 b2" gives two
            // HashIds.
            for (String hash : stored.split(" "))
            {
                result.add(new StringHashId(hash));
            }
        }
        return result;
    }


    private Set<HashId> currentHashIds()
    {
        Set<HashId> result = new HashSet<>();
        // Hashes are recomputed on each call from the cached entities; no current set is stored.
        for (Id<?> id : entities().keySet())
        {
            result.add(new StringHashId(id.hashId()));
        }
        return result;
    }


    @Override
    public Iterator<Id<?>> iterator()
    {
        return entities().keySet().iterator();
    }


    @Override
    public <V> boolean contains(Id<V> id)
    {
        return entities().containsKey(id);
    }


    @SuppressWarnings("unchecked")
    @Override
    public <V> Entity<V> entity(Id<V> id)
    {
        return (Entity<V>) entities().get(id);
    }


    @Override
    public Iterator<? extends Id<?>> modifiedIds()
    {
        Set<HashId> synced = syncedHashIds();
        List<Id<?>> result = new ArrayList<>();
        for (Id<?> id : entities().keySet())
        {
            // An entity counts as modified when its current hash isn't in the recorded set, so new
            // and changed entities look alike. With recorded {h1,h2} and current {h1,h3}, only the
            // entity hashing to h3 is returned.
            if (!synced.contains(new StringHashId(id.hashId())))
            {
                result.add(id);
            }
        }
        return result.iterator();
    }


    @Override
    public Iterator<HashId> deletedHashIds()
    {
        // Recorded minus current. With recorded {h1,h2} and current {h1,h3} the result is {h2},
        // which covers removed entities and the old form of changed ones.
        Set<HashId> result = syncedHashIds();
        result.removeAll(currentHashIds());
        return result.iterator();
    }


    @Override
    public OperationsBatch acknowledgeOperations()
    {
        ContentValues values = new ContentValues();
        values.put(ContactsContract.RawContacts.SYNC3, hashes(currentHashIds()));
        // Building the batch changes nothing in this object; the acknowledgement only takes effect
        // once the batch is applied.
        values.put(ContactsContract.RawContacts.DIRTY, 0);
        return new SingletonOperationsBatch(rawContact.withValues(values));
    }


    /**
     * @return The given hashes as they are stored in SYNC3.
     */
    static String hashes(Collection<HashId> hashIds)
    {
        // The SYNC3 format is shared with SimpleContactsBackend. Parsing it back needs each
        // HashId's toString to return the hash it was built from, and no hash may contain a space.
        return TextUtils.join(" ", hashIds);
    }
}
