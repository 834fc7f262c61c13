/*
 * Declares the UID entity of a contact, identified by a fixed "uid" key and its value.
 */
package com.meltarix.davsync.syncframework.contracts.contacts;

import com.meltarix.davsync.syncframework.defaults.ContentId;
import com.meltarix.davsync.syncframework.model.Entity;
import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncframework.model.Type;

/**
 * The UID of a contact, which is the same on all sides.
 */
public interface Uid extends Entity<Uid>
{
    Type<Uid> TYPE = new Type<Uid>()
    {
        @Override
        public Id<Uid> idOf(Uid node)
        {
            // Uses the same fixed key as ID, followed by the UID text, which may be null.
            return new ContentId<Uid>(this, "uid", node.uid());
        }


        @Override
        public String toString()
        {
            return "uid";
        }
    };

    /**
     * Equal to the id of every UID.
     */
    Id<Uid> ID = new ContentId<Uid>(TYPE, "uid");

    String uid();
}
