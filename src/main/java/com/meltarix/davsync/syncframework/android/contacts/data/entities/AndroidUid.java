/*
 * Exposes the UID of a device contact as a Uid entity, reading it from the wrapped contact on each
 * call. Its id comes from the Uid type. Equality and hash code follow that id, as they do for the
 * other entities.
 */
package com.meltarix.davsync.syncframework.android.contacts.data.entities;

import com.meltarix.davsync.syncframework.android.backend.AndroidContact;
import com.meltarix.davsync.syncframework.contracts.contacts.Uid;
import com.meltarix.davsync.syncframework.model.Entity;
import com.meltarix.davsync.syncframework.model.Id;

/**
 * The UID of a raw contact, which it keeps in its SYNC2 column.
 */
public final class AndroidUid implements Uid
{
    private final AndroidContact contact;


    public AndroidUid(AndroidContact contact)
    {
        this.contact = contact;
    }


    @Override
    public String uid()
    {
        return contact.uid();
    }


    @Override
    public Id<Uid> id()
    {
        return TYPE.idOf(this);
    }


    @Override
    public int hashCode()
    {
        return id().hashCode();
    }


    @Override
    public boolean equals(Object obj)
    {
        // Any Entity with an equal id counts as equal, whatever its class.
        return obj instanceof Entity && id().equals(((Entity<?>) obj).id());
    }
}
