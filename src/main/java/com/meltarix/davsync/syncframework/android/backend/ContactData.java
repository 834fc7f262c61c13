package com.meltarix.davsync.syncframework.android.backend;

import com.meltarix.davsync.syncframework.android.provideroperations.OperationsBatch;
import com.meltarix.davsync.syncframework.model.Entity;
import com.meltarix.davsync.syncframework.model.HashId;
import com.meltarix.davsync.syncframework.model.Id;

import java.util.Iterator;

/**
 * The data rows of a raw contact as entities, and what changed since the last sync: the raw contact keeps the
 * {@link HashId}s of its entities as they were last synced.
 */
public interface ContactData extends Iterable<Id<?>>
{
    <V> boolean contains(Id<V> id);

    <V> Entity<V> entity(Id<V> id);

    /**
     * @return The ids of the entities that are new or changed since the last sync.
     */
    Iterator<? extends Id<?>> modifiedIds();

    /**
     * @return The hashes of the entities that are gone or changed since the last sync.
     */
    Iterator<HashId> deletedHashIds();

    /**
     * @return The operations that store the current entities as synced.
     */
    OperationsBatch acknowledgeOperations();
}
