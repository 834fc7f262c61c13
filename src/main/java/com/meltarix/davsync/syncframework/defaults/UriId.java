/*
 * Identifies a node by a URI, such as a resource path on the server; two ids are equal when their
 * type and URI are equal, and the content hash is built from a "uri" tag, the type and the URI
 * text.
 */
package com.meltarix.davsync.syncframework.defaults;

import com.meltarix.davsync.syncframework.model.HashId;
import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncframework.model.Type;

import java.net.URI;

/**
 * An {@link Id} given by a URI, e.g. the path of a resource on the server. {@link #toString()} returns the URI.
 *
 * @param <T>
 *            The node type.
 */
public final class UriId<T> implements Id<T>
{
    private final Type<T> type;
    private final URI uri;


    public UriId(Type<T> type, URI uri)
    {
        this.type = type;
        this.uri = uri;
    }


    @Override
    public Type<T> type()
    {
        return type;
    }


    @Override
    public HashId hashId()
    {
        return new Sha1Id("uri", type, uri.toString());
    }


    @Override
    public int hashCode()
    {
        // Only the URI is hashed, so ids of different types with the same URI share a hash code
        // but are still unequal.
        return uri.hashCode();
    }


    @Override
    public boolean equals(Object obj)
    {
        return obj instanceof UriId && type.equals(((UriId<?>) obj).type) && uri.equals(((UriId<?>) obj).uri);
    }


    @Override
    public String toString()
    {
        return uri.toString();
    }
}
