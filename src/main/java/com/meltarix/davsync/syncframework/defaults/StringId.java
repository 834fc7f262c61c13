/*
 * Identifies a node by a string that is its whole content; two ids are equal when they have the
 * same type and string, and the content hash is built from a "string" tag, the type and the value.
 */
package com.meltarix.davsync.syncframework.defaults;

import com.meltarix.davsync.syncframework.model.HashId;
import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncframework.model.Type;

/**
 * An {@link Id} given by a string; the string is the whole content of the node, so it is hashed into the
 * {@link HashId}.
 *
 * @param <T>
 *            The node type.
 */
public final class StringId<T> implements Id<T>
{
    private final Type<T> type;
    private final String value;


    public StringId(Type<T> type, String value)
    {
        this.type = type;
        this.value = value;
    }


    @Override
    public Type<T> type()
    {
        return type;
    }


    @Override
    public HashId hashId()
    {
        // The first argument is "string" here and "uri" in UriId, so the two kinds of id feed
        // different tags into Sha1Id for the same text.
        return new Sha1Id("string", type, value);
    }


    @Override
    public int hashCode()
    {
        // Leaves the type out, which still agrees with equals; a null value hashes to 0, and
        // toString then returns null.
        return value == null ? 0 : value.hashCode();
    }


    @Override
    public boolean equals(Object obj)
    {
        if (!(obj instanceof StringId))
        {
            return false;
        }
        StringId<?> other = (StringId<?>) obj;
        return type.equals(other.type) && (value == null ? other.value == null : value.equals(other.value));
    }


    @Override
    public String toString()
    {
        return value;
    }
}
