/*
 * Base for entities that wrap a contacts provider data row. It keeps the row values for
 * subclasses, and makes equality and hash code depend only on the id the subclass supplies; both
 * are final so subclasses keep this. toString shows the MIME type and the raw values.
 */
package com.meltarix.davsync.syncframework.android.contacts.data.entities;

import android.content.ContentValues;

import com.meltarix.davsync.syncframework.model.Entity;

/**
 * An entity over a data row of the contacts provider of the given MIME type. Entities are equal if their ids are.
 *
 * @param <T>
 *            The entity type.
 */
public abstract class AbstractAndroidEntity<T> implements Entity<T>
{
    protected final ContentValues values;
    private final String mimeType;


    protected AbstractAndroidEntity(ContentValues values, String mimeType)
    {
        this.values = values;
        this.mimeType = mimeType;
    }


    @Override
    public final int hashCode()
    {
        return id().hashCode();
    }


    @Override
    public final boolean equals(Object obj)
    {
        // Equal to any Entity with an equal id, even one of another class.
        return obj instanceof Entity && id().equals(((Entity<?>) obj).id());
    }


    @Override
    public String toString()
    {
        return mimeType + " " + values;
    }
}
