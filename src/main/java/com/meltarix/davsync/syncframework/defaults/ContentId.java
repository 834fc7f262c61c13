/*
 * Identifies an entity either by a fixed key or, without one, by the hash of its content values;
 * toString yields the key or that hash, and both equals and hashCode rest on that string, with
 * equals also checking the type.
 */
package com.meltarix.davsync.syncframework.defaults;

import com.meltarix.davsync.syncframework.model.HashId;
import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncframework.model.Type;

/**
 * The {@link Id} of an entity; its {@link HashId} hashes the content values of the entity.
 * <p>
 * An entity that a contact holds at most once (e.g. the name) has a key: all ids with the same type and key are
 * equal, whatever the content. Without a key the content is the identity, as with phone numbers.
 *
 * @param <T>
 *            The entity type.
 */
public final class ContentId<T> implements Id<T>
{
    private final Type<T> type;
    private final String key;
    private final String[] values;


    public ContentId(Type<T> type, String key, String... values)
    {
        this.type = type;
        this.key = key;
        this.values = values;
    }


    @Override
    public Type<T> type()
    {
        return type;
    }


    @Override
    public HashId hashId()
    {
        // A missing key enters the hash as the empty string, so the hash still covers the type and
        // the values.
        return new Sha1Id(key == null ? "" : key, type, values);
    }


    @Override
    public int hashCode()
    {
        return toString().hashCode();
    }


    @Override
    public boolean equals(Object obj)
    {
        // Example: two keyed ids of the same type with key "name" but different values are equal;
        // two unkeyed ids are equal only when their hash strings match.
        return obj instanceof ContentId && type.equals(((ContentId<?>) obj).type) && toString().equals(obj.toString());
    }


    /**
     * @return the key, or the content hash of an entity without a key.
     */
    @Override
    public String toString()
    {
        return key == null ? hashId().toString() : key;
    }
}
