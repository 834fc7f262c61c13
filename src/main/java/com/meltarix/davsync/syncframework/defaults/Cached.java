/*
 * Wraps a Lazy and keeps its first non-null value; get() asks the decorated Lazy until it has such
 * a value, then returns that value on every later call.
 */
package com.meltarix.davsync.syncframework.defaults;

import com.meltarix.davsync.syncframework.carddav.addressbook.backend.Lazy;

import java.io.IOException;

import org.dmfs.httpessentials.exceptions.ProtocolError;
import org.dmfs.httpessentials.exceptions.ProtocolException;

/**
 * A {@link Lazy} that asks the decorated {@link Lazy} only once and keeps the result.
 *
 * @param <T>
 *            The type of the value.
 */
public final class Cached<T> implements Lazy<T>
{
    private final Lazy<T> decorated;
    private T value;


    public Cached(Lazy<T> decorated)
    {
        this.decorated = decorated;
    }


    @Override
    public T get() throws ProtocolException, ProtocolError, IOException
    {
        // A null result or an exception leaves nothing stored, so the next call asks the decorated
        // Lazy again.
        if (value == null)
        {
            value = decorated.get();
        }
        return value;
    }
}
