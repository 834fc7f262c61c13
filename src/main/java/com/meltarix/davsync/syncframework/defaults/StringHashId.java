/*
 * Wraps a hash string, e.g. one read back from storage, so that it can be compared with freshly
 * computed hash ids through their toString value.
 */
package com.meltarix.davsync.syncframework.defaults;

import com.meltarix.davsync.syncframework.model.HashId;

/**
 * A {@link HashId} given by its string form, e.g. as read from storage. Equal to every {@link HashId} with the same
 * string.
 */
public final class StringHashId implements HashId
{
    private final String hash;


    public StringHashId(String hash)
    {
        this.hash = hash;
    }


    public StringHashId(HashId hashId)
    {
        this(hashId.toString());
    }


    @Override
    public int hashCode()
    {
        return hash.hashCode();
    }


    @Override
    public boolean equals(Object obj)
    {
        // Equal to any HashId with the same string, whatever its class; whether the other side
        // agrees depends on that class's own equals.
        return obj instanceof HashId && hash.equals(obj.toString());
    }


    @Override
    public String toString()
    {
        return hash;
    }
}
